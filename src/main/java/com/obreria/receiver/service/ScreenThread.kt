/*
 * Runs a background thread that checks every five seconds whether the current time lies between
 * the off and on times given to setPowerTime. On entering that span it calls
 * BeatThread.instance().suspendBeat() and logs POWER_OFF. On leaving it, it logs POWER_ON. The
 * nowOn field makes each transition act only once. requestStop and setPowerTime interrupt the
 * sleep; the catch block absorbs that interrupt and the loop goes on until stopRequested is set.
 */
package com.obreria.receiver.service

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar

class ScreenThread private constructor() : Thread("ScreenThread") {
    private val TAG = ScreenThread::class.java.simpleName
    /**
     * Starts true, is cleared on entering the window and set again on leaving it, so each edge is
     * handled once and not on every poll.
     */
    private var nowOn = true

    companion object {
        private var mInstance: ScreenThread? = null

        @JvmStatic
        @Synchronized
        fun instance(): ScreenThread {
            // A Thread can run only once, so after a stop request a fresh instance replaces the
            // old one; otherwise the same object is returned on every call.
            if (null == mInstance || mInstance!!.stopRequested) {
                mInstance = ScreenThread()
            }
            return mInstance!!
        }
    }

    @Volatile
    private var offTime: Calendar? = null

    @Volatile
    private var onTime: Calendar? = null

    private var context: Context? = null

    @Volatile
    private var stopRequested = false

    fun setMContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    @Synchronized
    fun requestStop() {
        // The loop condition reads this flag after the interrupted sleep is caught, so the thread
        // exits at the next check.
        stopRequested = true
        interrupt() // 在阻塞点立即反应
    }

    fun setPowerTime(offTime: Calendar?, onTime: Calendar?) {
        this.offTime = offTime
        this.onTime = onTime
        interrupt() // 让新设置尽快生效
    }

    override fun run() {
        // Poll every 5 seconds whether the current time lies inside the power-off window
        while (!stopRequested) {
            try {
                // The sleep comes first, so the first check happens five seconds after the thread
                // starts.
                sleep(5 * 1000)

                val flag: Boolean
                if (offTime != null && onTime != null) {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date_now = System.currentTimeMillis()
                    val date_start = offTime!!.timeInMillis
                    val date_end = onTime!!.timeInMillis
                    Log.d("DateTime", dateFormat.format(date_now) + "---" + dateFormat.format(date_start) + "---" + dateFormat.format(date_end))
                    // The range is inclusive and absolute, not daily. With off at 22:00 and on at
                    // 06:00 the next day, 23:30 gives true. If the on time is before the off time,
                    // the range is empty and the flag stays false.
                    flag = date_now in date_start..date_end
                } else {
                    flag = false
                }

                if (flag && nowOn) {
                    BeatThread.instance().suspendBeat()
                    nowOn = false
                    val currentTimeMillis = System.currentTimeMillis()
                    val targetTimeMillis = onTime!!.timeInMillis
                    // Whole seconds until power-on, truncated. For example, 90 500 ms left gives
                    // 90. The value is only logged.
                    val diff = ((targetTimeMillis - currentTimeMillis) / 1000).toInt()
                    Log.i(TAG, "diff" + diff)
                    sleep(500)
                    Log.i(TAG, "POWER_OFF")
                }

                if (!flag && !nowOn) {
                    nowOn = true
                    Log.i(TAG, "POWER_ON")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
