/*
 * Forwards each broadcast this receiver gets to the shared QHHandler, then logs the intent's
 * action.
 */
package com.obreria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obreria.utils.QHHandler;

public class QHReveiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		QHHandler.getHandler().receive(context, intent);

		Log.d("QHReveiver", intent.getAction());
	}
}
