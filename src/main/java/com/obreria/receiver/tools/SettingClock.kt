/*
 * Schedules hardware power off and on through KyDeviceManager. startClock breaks each Calendar
 * into a five-field array of year, month, day, hour and minute, dropping seconds. stopClock clears
 * any schedule.
 */
package com.obreria.receiver.tools

import android.content.Context
import android.os.ky.KyDeviceManager
import java.util.Calendar

object SettingClock {
    @JvmStatic
    fun startClock(context : Context?, closeTime : Calendar, openTime: Calendar){
        // Calendar.MONTH is zero-based, so 1 is added: March becomes 3. The on array is passed
        // first and the off array second.
        val timeon = intArrayOf(openTime[Calendar.YEAR],openTime[Calendar.MONTH]+1,openTime[Calendar.DAY_OF_MONTH],openTime[Calendar.HOUR_OF_DAY],openTime[Calendar.MINUTE])
        val timeoff = intArrayOf(closeTime[Calendar.YEAR],closeTime[Calendar.MONTH]+1,closeTime[Calendar.DAY_OF_MONTH],closeTime[Calendar.HOUR_OF_DAY],closeTime[Calendar.MINUTE])
        val kyDeviceManager : KyDeviceManager = KyDeviceManager.getInstance(context)
        kyDeviceManager.setPowerOnOff(timeon,timeoff)
    }

    @JvmStatic
    fun stopClock(context : Context?){
        val kyDeviceManager : KyDeviceManager = KyDeviceManager.getInstance(context)
        kyDeviceManager.clearPowerOnOffTime()
    }
}
