/*
 * Hosts a bound Android service. When it is created, it gives the shared heartbeat and screen
 * threads its context and starts them if they are not already running. Binding starts a service in
 * the settings package and returns an IReceiverAidl binder. Through that binder, client apps set
 * the clock, reboot or shut down, install packages, feed or pause the heartbeat, store power
 * schedules, change the boot-watch preference, and query the device ID, storage paths, free space
 * and screenshots. Most binder calls delegate to Machine or DutyTimeManager. Package installation
 * is done inline, with up to three shell attempts, and the first one that succeeds triggers a
 * reboot.
 */
package com.obreria.receiver.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.IBinder
import android.os.StatFs
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.obreria.receiver.IReceiverAidl
import com.obreria.receiver.tools.DutyTimeManager
import com.obreria.utils.ContentConsts
import com.obreria.receiver.utils.Machine
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.SequenceInputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.text.Charsets

class ReceiverService: Service() {
    private var beatThread: BeatThread? =  null

    override fun onCreate() {
        super.onCreate()
        // The isAlive checks avoid calling start() on a shared thread that is already running;
        // Thread rejects a second start with IllegalThreadStateException.
        if(beatThread == null) {
            beatThread = BeatThread.instance()
            beatThread?.setContext(baseContext)
            if (!beatThread!!.isAlive) {
                beatThread?.start()
            }
            val screenThread = ScreenThread.instance()
            screenThread.setContext(baseContext)
            if (!screenThread.isAlive) {
                screenThread.start()
            }
        }
        Log.i("ReceiverService", "onCreate")
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.i("ReceiverService", "onBind")
        // Every bind request runs initServer() again before returning a new binder that wraps the
        // base context.
        initServer()
        return ReceiverBind(baseContext)
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("ReceiverService", "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Log.i("ReceiverService", "onDestroy")
        super.onDestroy()
    }

    inner class ReceiverBind(baseContext: Context): IReceiverAidl.Stub() {
        private val mContext = baseContext

        override fun basicTypes(
            anInt: Int,
            aLong: Long,
            aBoolean: Boolean,
            aFloat: Float,
            aDouble: Double,
            aString: String?
        ) {

        }

        override fun setTime(time: Long) {
            // Accepts only times whose value in seconds fits a signed 32-bit int, that is, below
            // 2147483647 s. A larger value is ignored with no toast and no log.
            if(time / 1000 < Int.MAX_VALUE) {
                // The boolean result of setting the system clock is shown through a toast
                // broadcast. After that, DutyTimeManager is asked to update the clock setting for
                // the new time.
                val result = SystemClock.setCurrentTimeMillis(time)
                val toastIntent = Intent("qihang.intent.action.TOAST")
                toastIntent.putExtra("message", "set time result:"+result)
                mContext.sendBroadcast(toastIntent)
                Log.i("SetTime", "set time result:" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    Date(time)))
                DutyTimeManager.updateClockSetting(mContext)
            }
        }

        override fun reboot() {
            Machine.reboot(mContext)
        }

        override fun shutdown() {
            Machine.shutdown(mContext)
        }

        // Wraps a value in single quotes so the root shell treats it as one literal argument
        private fun shellQuote(value: String?): String {
            // Example: a'b becomes 'a'\''b'. The quote is closed, an escaped quote is added, and
            // the quote is reopened. A null value becomes the text null.
            return "'" + value.toString().replace("'", "'\\''") + "'"
        }

        /**
         * Tries three installs in order: a root shell with chmod and a library path, a direct pm
         * process, then a plain root pm install. It reboots after the first attempt that succeeds.
         * A later attempt runs only when the earlier ones ended without a reboot.
         */
        override fun install(fullPath: String?) {
            val installCmd = "pm install -r $fullPath"
            broadcastToast(mContext, installCmd)
            try {
                val process: Process = Runtime.getRuntime().exec("su")
                val os = process.outputStream
                val dos = DataOutputStream(os)
                // trimIndent drops the blank first and last lines of the raw string but keeps the
                // inner empty line. That leaves a trailing newline, which separates chmod from the
                // pm command written next.
                dos.writeBytes(
                    """
                    chmod 644 ${shellQuote(fullPath)}
                    
                    """.trimIndent()
                )
                dos.writeBytes("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r ${shellQuote(fullPath)}")
                dos.flush()
                // Closing the root shell's input makes it run both commands and then exit.
                // waitFor() can then return the shell's status, which is that of its last command.
                dos.close()
                os.close()
                // 等待进程结束
                val exitValue = process.waitFor()
                if (exitValue == 0) {
                    reboot()
                    return
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            broadcastToast(mContext, installCmd)
            // This attempt runs pm as the app's own user. The path is passed as a separate
            // argument, so it needs no quoting.
            val commandList = arrayOf("pm", "install", "-r", fullPath)
            val processBuilder = ProcessBuilder(*commandList)
            var process: Process? = null
            var ios: InputStream? = null
            var eis: InputStream? = null
            try {
                val baos = ByteArrayOutputStream()
                process = processBuilder.start()
                ios = process.errorStream
                var read: Int
                // Error output is read to its end first, then a newline is added, then standard
                // output is read. The combined text is shown in one toast.
                while (ios.read().also { read = it } != -1) {
                    baos.write(read)
                }
                baos.write("\n".toByteArray())
                eis = process.inputStream //接收命令执行后的返回值
                while (eis.read().also { read = it } != -1) {
                    baos.write(read)
                }
                val data = baos.toByteArray()
                val s = String(data)
                broadcastToast(mContext, s)
                val ret = process.waitFor()
                broadcastToast(mContext, "ret=$ret")
                if (ret == 0) {
                    reboot()
                    return
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                try {
                    ios?.close()
                    eis?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The streams are closed and the process is destroyed whether or not this attempt
                // succeeded.
                process?.destroy()
            }

            var errorStream: BufferedReader? = null
            var dataOutputStream: DataOutputStream? = null
            try { //静默安装需要root权限
                val process = Runtime.getRuntime().exec("su")
                // 获取输出流
                val outputStream = process.outputStream
                dataOutputStream = DataOutputStream(outputStream)
                // Produces pm install -r with the quoted path and one trailing newline. exit is
                // written afterwards so that the shell ends and waitFor() returns.
                val command = """
                    pm install -r ${shellQuote(fullPath)}
                    
                    """.trimIndent()
                dataOutputStream.write(command.toByteArray(Charsets.UTF_8))
                dataOutputStream.flush()
                dataOutputStream.writeBytes("exit\n") //提交命令
                dataOutputStream.flush()
                // 处理安装的输出信息
                process.waitFor()
                // Standard output is read to its end before error output, and the lines are joined
                // with no separators into one message.
                errorStream =
                    BufferedReader(InputStreamReader(SequenceInputStream(process.inputStream, process.errorStream)))
                var msg = ""
                var line: String?
                while (errorStream.readLine().also { line = it } != null) {
                    msg += line
                }
                // Success here is judged by the text Failure being absent from the output, not by
                // the exit code.
                Log.d("TAG", "install msg is $msg")
                //如果含有“Failure”则安装失败，否则安装成功
                if (!msg.contains("Failure")) {
                    //安装成功后的操作
                    reboot() //重启更新
                }
            } catch (e: java.lang.Exception) {
                Log.e("TAG", e.message, e)
            } finally {
                try {
                    dataOutputStream?.close()
                    errorStream?.close()
                } catch (e: IOException) {
                    Log.e("TAG", e.toString())
                }
            }
        }

        override fun beat(aBoolean: Boolean) {
            // true records a heartbeat and arms relaunching. false pauses the relaunch checks
            // until the next true.
            if(aBoolean) {
                if(beatThread != null) {
                    beatThread?.beat()
                }
            } else {
                if(beatThread != null) {
                    beatThread?.suspendBeat()
                }
            }
        }

        override fun getVersion(): String? {
            return ""
        }

        override fun setPower(power: List<String>?) {
            // The incoming list is cast to ArrayList for DutyTimeManager.save. DutyTimeManager is
            // then asked to update the clock setting.
            DutyTimeManager.save(mContext, power as ArrayList<String>?);
            DutyTimeManager.updateClockSetting(mContext)
        }

        override fun updateFirmware(localFile: String?) {
            Machine.upgradeSystem(mContext, localFile)
        }

        override fun observerBoot(aBoolean: Boolean): Boolean {
            // Writes the same Boot/boot preference that BeatThread reads when its run() starts, so
            // a watchdog that is already running keeps the value it read earlier. Always returns
            // true.
            val sp = mContext.getSharedPreferences("Boot", MODE_PRIVATE)
            val ed = sp.edit()
            ed.putBoolean("boot", aBoolean)
            ed.apply()
            return true
        }

        override fun getDeviceId(): String? {
            return Machine.getDeviceId()
        }

        override fun getName(): Array<String?> {
            return arrayOf("sdcard", "innersdcard", "innersdcard2")
        }

        override fun getPath(): Array<String?> {
            // The three entries line up by index with getName(). A storage path that is null or
            // empty becomes an empty entry, so the array always holds three slots.
            val path0 = if (TextUtils.isEmpty(ContentConsts.getStoragePath(mContext, true))) {
                ""
            } else {
                ContentConsts.getStoragePath(mContext, true)
            }

            val path1 = "/storage/emulated/0"

            val path2 =
                if (TextUtils.isEmpty(ContentConsts.getStoragePath(mContext, false))) {
                    ""
                } else {
                    ContentConsts.getStoragePath(mContext, false)
                }

            return arrayOf(path0, path1, path2)
        }

        //0.6{60%)
        override fun shouldClean(path: String): Boolean {
            val statFs = StatFs(path)
            // Example: 400 of 1000 blocks available gives 0.4, which is below 0.6, so the result
            // is true. 700 of 1000 gives 0.7, so the result is false.
            val freeRatio = statFs.availableBlocks.toDouble() / statFs.blockCount

            return freeRatio < 0.6
        }

        override fun getBitmap(): Bitmap? {
            return Machine.screenshot(mContext)
        }

        private fun bytesToHexString(src: ByteArray?): String? {
            val stringBuilder = StringBuilder()
            if (src == null || src.size == 0) {
                return null
            }
            for (i in src.indices) {
                // Each byte is masked to 0–255 and padded to two lowercase hex digits, so the
                // bytes 0x0A and 0xFF give 0aff. Null or empty input returns null.
                val v = src[i].toInt() and 0xFF
                val hv = Integer.toHexString(v)
                if (hv.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hv)
            }
            return stringBuilder.toString()
        }

        private fun compressImageFromFile(srcPath: String?): Bitmap? {
            val newOpts = BitmapFactory.Options()
            // The first decode reads only the image bounds. The second decodes at half width and
            // height (inSampleSize 2), so a 1000x800 image becomes 500x400.
            newOpts.inJustDecodeBounds = true //只读边,不读内容
            BitmapFactory.decodeFile(srcPath, newOpts)

            newOpts.inJustDecodeBounds = false
            newOpts.inSampleSize = 2
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888
            newOpts.inPurgeable = true
            newOpts.inInputShareable = true
            var bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
            if (bitmap == null) {
                bitmap = compressImageFromFile(srcPath)
            }
            return bitmap
        }

    }

    private fun broadcastToast(context: Context, message: String) {
        val toastIntent = Intent("qihang.intent.action.TOAST")
        // Only components in this app's package that also hold the com.obreria.receiver.send
        // permission receive this broadcast.
        toastIntent.setPackage(context.packageName) // 非常重要！限定只发给本应用
        toastIntent.putExtra("message", message)
        context.sendBroadcast(toastIntent, "com.obreria.receiver.send")
    }

    fun initServer() {
        // Asks the settings package to start a service by action name. This runs on every bind.
        val intent = Intent("com.youngfeel.YFAPIServer")
        intent.setPackage("com.android.settings")
        startService(intent)
    }
}
