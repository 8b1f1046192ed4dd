/*
 * Forwards every broadcast it receives to the shared QHHandler, then logs the action name.
 */
package com.obreria.receiver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obreria.receiver.utils.QHHandler;

public class QHReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, final Intent intent) {
		QHHandler.getHandler().receive(context, intent);
		Log.d("QHReceiver", intent.getAction());
	}

}
