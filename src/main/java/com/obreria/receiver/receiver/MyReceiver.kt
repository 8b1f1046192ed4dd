/*
 * Handles two broadcasts. On boot, it first checks a stored flag and, if set, launches the player
 * app through a root shell command. It then refreshes clock settings through DutyTimeManager and
 * starts ReceiverService. A toast action shows the text carried in its "message" extra.
 */
package com.obreria.receiver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.obreria.receiver.service.ReceiverService
import com.obreria.receiver.tools.DutyTimeManager
import com.obreria.receiver.utils.ShellUtils

class MyReceiver : BroadcastReceiver() {
    val action_boot = "android.intent.action.BOOT_COMPLETED"
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("MyReceiver", "${intent.action}")
        when(intent.action) {
            action_boot -> {
                // The player launch depends on the "boot" key in the "Boot" preferences, which
                // reads as false until something writes it.
                val share = context.getSharedPreferences("Boot", 0)
                val isBoot = share.getBoolean("boot", false)
                if(isBoot) {
                    val cmd = "am start -n com.obreria.player/com.obreria.player.activity.WelcomeActivity -a android.intent.action.MAIN -c android.intent.category.LAUNCHER"
                    ShellUtils.execCommand(cmd, true)
                }
                Log.i("MyReceiver", "ACTION_BOOT")
                // Clock settings are refreshed on every boot, whether or not the player was
                // launched.
                DutyTimeManager.updateClockSetting(context)
                try {
                    val serviceIntent = Intent(context, ReceiverService::class.java)
                    serviceIntent.action = "com.obreria.receiver.service.ReceiverService"
                    // Any exception from starting the service is caught and dropped, so the
                    // receiver still returns normally.
                    context.startService(serviceIntent)
                } catch (e: Exception) {
                    // Service start failures are ignored
                }
            }

            "qihang.intent.action.TOAST" -> {
                val message = intent.getStringExtra("message")
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
