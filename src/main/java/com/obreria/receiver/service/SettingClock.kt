/*
 * Turns open and close Calendar values into arrays for setPowetOnOffTime on a fresh zcapi, which
 * gets the context first; startClock passes true, stopClock passes false with empty arrays.
 */
package com.obreria.receiver.service

import android.content.Context

import com.zcapi

import java.util.Calendar

object SettingClock {
    @JvmStatic
    fun startClock(context: Context?, closeTime: Calendar, openTime: Calendar) {
        // Times are passed as {year, month (1-based), day, hour, minute}
        val openTimeArray = intArrayOf(openTime[Calendar.YEAR], openTime[Calendar.MONTH] + 1, openTime[Calendar.DAY_OF_MONTH], openTime[Calendar.HOUR_OF_DAY], openTime[Calendar.MINUTE])
        // Calendar.MONTH is zero-based, so March (2) is sent as 3.
        val closeTimeArray = intArrayOf(
            closeTime[Calendar.YEAR],
            closeTime[Calendar.MONTH] + 1,
            closeTime[Calendar.DAY_OF_MONTH],
            closeTime[Calendar.HOUR_OF_DAY],
            closeTime[Calendar.MINUTE]
        )

        val mZcapi = zcapi()
        // In both methods the context is handed over before the time call.
        mZcapi.getContext(context)
        mZcapi.setPowetOnOffTime(true, openTimeArray, closeTimeArray)
    }

    @JvmStatic
    fun stopClock(context: Context?) {
        val mZcapi = zcapi()
        mZcapi.getContext(context)
        mZcapi.setPowetOnOffTime(false, intArrayOf(), intArrayOf())
    }
}
