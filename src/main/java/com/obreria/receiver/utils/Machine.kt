/*
 * Groups device-level actions. Reboot, shutdown and system upgrade each go through
 * KyDeviceManager, and any exception is printed and swallowed. screenshot runs screencap as root,
 * waits a fixed second, then hands the file path to ScreenshotReader. getDeviceId turns the eth0
 * MAC address from sysfs into an uppercase id without colons.
 */
package com.obreria.receiver.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.ky.KyDeviceManager
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

object Machine {

    fun reboot(context: Context) {
        try {
            val manager = KyDeviceManager.getInstance(context)
            manager.rebootNow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shutdown(context: Context) {
        try {
            val manager = KyDeviceManager.getInstance(context)
            manager.shutDownNow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun upgradeSystem(context: Context, path: String?) {
        try {
            val manager = KyDeviceManager.getInstance(context)
            manager.upgradeSystem(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun screenshot(context: Context): Bitmap? {
        val path = "/mnt/sdcard/Picture/screenshot.png"
        val file = File(path)
        if(file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        // Removing the previous capture first means the later read only sees a file written by
        // this call.
        if(file.exists()) {
            file.delete()
        }
        try {
            val cmd = "screencap -p $path"
            ShellUtils.execCommand(cmd, true)

            // The one-second pause gives screencap time to finish writing the PNG before it is
            // read.
            Thread.sleep(1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ScreenshotReader.readScreenshotSafely(path)
    }

    fun getDeviceId(): String {
        val file = File("sys/class/net/eth0/address")
        var buffer: ByteArray = ByteArray(0)
        var device = ""
        var bufferedInputStream: BufferedInputStream? = null
        try {
            val inputStream: InputStream = FileInputStream(file)
            bufferedInputStream = BufferedInputStream(inputStream)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val b = ByteArray(1024)
            var count = 0
            // Reads in 1024-byte chunks, stopping when read returns -1 at end of file (or 0).
            while (bufferedInputStream.read(b, 0, 1024).also { count = it } > 0) {
                byteArrayOutputStream.write(b, 0, count)
            }
            buffer = byteArrayOutputStream.toByteArray()
            byteArrayOutputStream.close()
            // For example, "aa:bb:cc:dd:ee:ff\n" becomes "AABBCCDDEEFF", because trim drops the
            // newline and any other control or space characters.
            device = String(buffer).trim { it <= ' ' }.replace(":", "").uppercase(Locale.ROOT)
        } catch (exception: IOException) {
            // Unreadable MAC address yields an empty id
        } finally {
            try {
                // Closing the buffered wrapper also closes the underlying FileInputStream.
                bufferedInputStream?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return device
    }
}
