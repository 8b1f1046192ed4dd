/*
 * Runs a watchdog thread that checks every 30 seconds when the player app last sent a heartbeat,
 * and relaunches the player if more than 30 seconds have passed. The service feeds the thread
 * through beat() and suspendBeat(), which write volatile fields that the loop reads. setContext()
 * must be called before start(), because run() uses the context at once. A synchronized companion
 * accessor hands out one shared instance and replaces it only after requestStop() has been called.
 * A separate method posts a high-priority notification whose tap opens the player's welcome
 * activity.
 */
package com.obreria.receiver.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.obreria.receiver.R
import com.obreria.receiver.utils.ShellUtils
import java.util.Date
import java.util.LinkedList

class BeatThread private constructor() : Thread("BeatThread") {
    private val TAG = BeatThread::class.java.simpleName

    /**
     * Time of the latest beat() or suspendBeat(). Each cycle compares it with the current clock to
     * decide whether the player has gone silent.
     */
    @Volatile
    private var lastBeat = Date()

    @Volatile
    private var beatSuspended = false

    /**
     * Set by the first beat(). Until then, relaunching happens only if the stored boot preference
     * is true.
     */
    @Volatile
    private var bootAction = false

    var mContext: Context? = null

    @Volatile
    private var stopRequested: Boolean = false

    fun setContext(context: Context) {
        mContext = context
    }

    @Synchronized
    fun requestStop() {
        // The flag is set before the interrupt. A sleeping run() then wakes through
        // InterruptedException, goes back to the loop test and exits. Without the flag it would
        // only log and sleep again.
        this.stopRequested = true
        this.interrupt()
    }

    override fun run() {
        val bootPoints = LinkedList<Date>()

        val sp = mContext!!.getSharedPreferences("Boot", Context.MODE_PRIVATE)
        // The boot preference is read once, when the thread starts. Later writes to it take effect
        // only in a new thread.
        val boot = sp.getBoolean("boot", false)
        while (!stopRequested) {
            try {
                Thread.sleep(30 * 1000L)

                // While suspended, the whole relaunch check is skipped for that cycle, not just
                // delayed.
                if (beatSuspended) {
                    Log.d(TAG, "run() beatSuspended==true, contiue")
                    continue
                }

                if (bootAction || boot) {
                    val actionPoint = Date()


                    while (bootPoints.size > 5) {
                        bootPoints.removeAt(0)
                    }
                    if (bootPoints.size == 5) { //if close-start>5 within 5min
                        val first = bootPoints[0]
                        if (actionPoint.time - first.time < 5 * 60 * 1000L) {
                            Log.d(TAG, "run() reboot")
                        }
                    }
                    // Example: last beat at 10:00:00 and a check at 10:00:45 gives 45000 ms >
                    // 30000 ms, so the player is started. Because the loop sleeps 30 s, a silent
                    // player is noticed between about 30 and 60 s after its last beat.
                    if (actionPoint.time - lastBeat.time > 30 * 1000L) { // 30秒没有心跳
                        Log.d(TAG, "run() startup player")
                        val packg = "com.obreria.player"
                        val packageManager = mContext!!.packageManager
                        val intent = packageManager.getLaunchIntentForPackage(packg)
                        // Uses the package's launcher intent when the package manager provides
                        // one. Otherwise the welcome activity is started through a shell command.
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mContext!!.startActivity(intent)
                        } else {
                            val shellText =
                                "am start -n com.obreria.player/com.obreria.player.activity.WelcomeActivity -a android.intent.action.MAIN -c android.intent.category.LAUNCHER"
                            ShellUtils.execCommand(shellText, true)
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun beat() {
        Log.d(TAG, "beat()")
        lastBeat = Date()
        beatSuspended = false
        bootAction = true
    }

    fun suspendBeat() {
        Log.d(TAG, "suspendBeat()")
        lastBeat = Date()
        beatSuspended = true
    }

    companion object {
        private var instance: BeatThread? = null

        @JvmStatic
        @Synchronized
        fun instance(): BeatThread {
            // A stopped instance is not reused, so after requestStop() the next caller gets a
            // fresh thread.
            if (instance == null || instance!!.stopRequested) {
                instance = BeatThread()
            }
            return instance!!
        }
    }


    fun showNotificationAndLaunchApp() {
        // 1. 定义你要启动的应用包名和Activity名称
        val packageName = "com.obreria.player"
        val activityName = "com.obreria.player.activity.WelcomeActivity" // 特指Activity名称

        // 2. 创建启动应用的Intent
        val launchIntent = Intent().apply {
            component = ComponentName(packageName, activityName)
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK // 确保可以从服务启动
        }

        // 3. 创建PendingIntent，这是通知点击后执行的动作
        val pendingIntent = PendingIntent.getActivity(
            mContext, // Context
            0, // Request code
            launchIntent, // Intent to be launched
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE // 标识符
        )

        // 4. 准备通知渠道 (Android 8.0+ 必须)
        val channelId = "launch_channel"
        val notificationManager =
            mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId,
            "应用启动通知", // 用户可见的渠道名称
            NotificationManager.IMPORTANCE_HIGH // 重要性
        ).apply {
            description = "用于后台启动应用"
        }
        notificationManager.createNotificationChannel(channel)

        // 5. 构建通知
        val notification = NotificationCompat.Builder(mContext!!, channelId)
            .setContentTitle("应用正在启动")
            .setContentText("点击此处打开播放器应用")
            .setSmallIcon(R.drawable.ic_launcher_foreground) // **非常重要: 必须设置一个有效的图标**
            .setContentIntent(pendingIntent) // 设置点击动作
            .setAutoCancel(true) // 点击后通知自动消失
            .setPriority(NotificationCompat.PRIORITY_HIGH) // Android 7.1及以下版本的优先级设置
            .build()

        // 6. 发送通知
        val notificationId = 101
        // Each call uses the same fixed ID, so it replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(notificationId, notification)
    }
}
