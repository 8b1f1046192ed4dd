package com.obreria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obreria.utils.AppContent;

/**
 * 后台服务
 */
public class QHService extends Service {
	BeatThread beatThread;
	ScreenThread screenThread;

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		// BeatThread is a singleton, started by the first QHService created in the process, and made
		// anew once a destroyed service has stopped it.
		beatThread = BeatThread.instance();
		beatThread.setContext(getApplicationContext());
		if (!beatThread.isAlive()) {
			beatThread.start();
		}

		screenThread = ScreenThread.instance();
		screenThread.setContext(getApplicationContext());
		if (!screenThread.isAlive()) {
			screenThread.start();
		}

		AppContent.getInstance(getApplicationContext());

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (beatThread != null) {
			beatThread.requestStop();
			beatThread = null;
		}
		if (screenThread != null) {
			screenThread.requestStop();
			screenThread = null;
		}
		super.onDestroy();
	}

}
