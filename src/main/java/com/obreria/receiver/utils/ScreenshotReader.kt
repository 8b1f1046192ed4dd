package com.obreria.receiver.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.io.File
import java.io.FileInputStream

/**
 * Utility for reading screenshots safely
 * Waits until the file exists and has been fully written before decoding it
 */
object ScreenshotReader {
    
    private const val TAG = "ScreenshotReader"
    private const val DEFAULT_TIMEOUT_MS = 5000L
    private const val CHECK_INTERVAL_MS = 100L
    
    /**
     * Read screenshot with retry mechanism
     * @param filePath The file path to read from
     * @param timeoutMs Maximum time to wait for file to be available (default: 5000ms)
     * @return Bitmap if successful, null otherwise
     */
    fun readScreenshotSafely(filePath: String, timeoutMs: Long = DEFAULT_TIMEOUT_MS): Bitmap? {
        val file = File(filePath)
        
        // Debug: print file and directory status
        Log.d(TAG, "Attempting to read screenshot: $filePath")
        Log.d(TAG, "File exists: ${file.exists()}")
        Log.d(TAG, "Parent dir exists: ${file.parentFile?.exists()}")
        Log.d(TAG, "Parent dir can read: ${file.parentFile?.canRead()}")
        Log.d(TAG, "Parent dir can write: ${file.parentFile?.canWrite()}")
        
        // Blocks the calling thread with Thread.sleep, and an InterruptedException from the waits
        // is not caught here and escapes to the caller.
        if (!waitForFileExists(file, timeoutMs)) {
            Log.e(TAG, "Screenshot file does not exist after timeout: $filePath")
            return null
        }
        
        if (file.parentFile == null || !file.parentFile.exists()) {
            Log.e(TAG, "Parent directory does not exist: ${file.parent}")
            return null
        }
        
        // Each wait gets its own full timeoutMs, so the total wait can reach about twice
        // timeoutMs; a timeout of zero or less fails at once.
        if (!waitForFileWriteComplete(file, timeoutMs)) {
            Log.e(TAG, "Screenshot file write timeout: $filePath")
            return null
        }
        
        if (!isPngFileAccessible(file)) {
            Log.e(TAG, "PNG file is not accessible: $filePath")
            return null
        }
        
        // Every failure path returns null instead of throwing; the log says which step failed.
        return try {
            val bitmap = BitmapFactory.decodeFile(filePath)
            if (bitmap != null) {
                Log.d(TAG, "Successfully decoded bitmap: $filePath, size: ${bitmap.width}x${bitmap.height}")
                bitmap
            } else {
                Log.e(TAG, "BitmapFactory.decodeFile returned null: $filePath")
                null
            }
        } catch (e: OutOfMemoryError) {
            Log.e(TAG, "OutOfMemoryError when decoding bitmap: ${e.message}")
            null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to decode bitmap: ${e.message}", e)
            null
        }
    }
    
    /**
     * Wait for file to exist
     */
    private fun waitForFileExists(file: File, timeoutMs: Long): Boolean {
        val startTime = System.currentTimeMillis()
        val dir = file.parentFile
        
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            // Check if parent directory exists and is readable
            if (dir?.exists() == true && dir.canRead()) {
                // Check if file exists
                if (file.exists()) {
                    Log.d(TAG, "File exists: ${file.absolutePath}")
                    return true
                }
            }
            Thread.sleep(CHECK_INTERVAL_MS)
        }
        return false
    }
    
    /**
     * Wait for file write to complete
     * This ensures PNG file header is fully written before reading
     */
    private fun waitForFileWriteComplete(file: File, timeoutMs: Long): Boolean {
        val startTime = System.currentTimeMillis()
        // Starts at -1 so the first reading can never count as stable.
        var lastSize = -1L
        
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            if (!file.exists()) {
                Log.w(TAG, "File disappeared during write check: ${file.absolutePath}")
                return false
            }
            
            // An unreadable file keeps lastSize unchanged and uses up the timeout instead of
            // failing at once.
            if (!file.canRead()) {
                Log.w(TAG, "File is not readable: ${file.absolutePath}")
                Thread.sleep(CHECK_INTERVAL_MS)
                continue
            }
            
            val currentSize = file.length()
            
            // File size has stopped growing, likely write is complete
            if (currentSize == lastSize && currentSize > 0) {
                Log.d(TAG, "File write completed: ${file.absolutePath}, size: $currentSize")
                return true
            }
            
            lastSize = currentSize
            Thread.sleep(CHECK_INTERVAL_MS)
        }
        
        Log.w(TAG, "File write timeout: ${file.absolutePath}")
        return false
    }
    
    /**
     * Check if PNG file is accessible
     */
    private fun isPngFileAccessible(file: File): Boolean {
        if (!file.exists()) {
            Log.w(TAG, "File does not exist: ${file.absolutePath}")
            return false
        }
        
        if (file.length() == 0L) {
            Log.w(TAG, "File is empty: ${file.absolutePath}")
            return false
        }
        
        if (!file.canRead()) {
            Log.w(TAG, "File is not readable: ${file.absolutePath}")
            return false
        }
        
        // Try to read PNG file header to verify it's a valid PNG
        // PNG file signature: 89 50 4E 47 0D 0A 1A 0A
        var fis: FileInputStream? = null
        return try {
            fis = FileInputStream(file)
            val header = ByteArray(8)
            val bytesRead = fis.read(header)
            
            // A single read may return fewer than 8 bytes; that is treated as not a PNG rather
            // than retried.
            if (bytesRead < 8) {
                Log.w(TAG, "Cannot read PNG header: insufficient bytes")
                // Returning from inside try still runs the finally block, which closes the stream.
                return false
            }
            
            // Check PNG signature
            val pngSignature = byteArrayOf(
                0x89.toByte(), 0x50.toByte(), 0x4E.toByte(), 0x47.toByte(),
                0x0D.toByte(), 0x0A.toByte(), 0x1A.toByte(), 0x0A.toByte()
            )
            
            // Only the 8-byte signature is checked, so a truncated body can still pass and be
            // decoded to null below.
            if (!header.contentEquals(pngSignature)) {
                Log.w(TAG, "Not a valid PNG header")
                return false
            }
            
            Log.d(TAG, "PNG header verified: ${file.absolutePath}")
            true
        } catch (e: SecurityException) {
            Log.w(TAG, "Security exception when reading file: ${e.message}")
            false
        } catch (e: Exception) {
            Log.w(TAG, "Error reading file header: ${e.message}")
            false
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
                // ignore
            }
        }
    }
    
    /**
     * Check file status for debugging
     */
    fun checkFileStatus(filePath: String): String {
        // Reads the file state once at call time with no waiting, so it can differ from what
        // readScreenshotSafely sees later.
        val file = File(filePath)
        val status = StringBuilder()
        status.append("File Path: $filePath\n")
        status.append("Exists: ${file.exists()}\n")
        status.append("Can Read: ${file.canRead()}\n")
        status.append("Can Write: ${file.canWrite()}\n")
        status.append("Length: ${file.length()}\n")
        status.append("Is File: ${file.isFile}\n")
        status.append("Is Directory: ${file.isDirectory}\n")
        file.parentFile?.let { parent ->
            status.append("Parent Exists: ${parent.exists()}\n")
            status.append("Parent Can Read: ${parent.canRead()}\n")
            status.append("Parent Can Write: ${parent.canWrite()}\n")
        }
        return status.toString()
    }
}
