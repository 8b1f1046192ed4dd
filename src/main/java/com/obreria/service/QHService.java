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
		// BeatThread is a singleton, so this start() only works for the first QHService created in
		// the process.
		beatThread = BeatThread.instance();
		beatThread.setContext(getApplicationContext());
		beatThread.start();

		screenThread = ScreenThread.instance();
		screenThread.setContex(getApplicationContext());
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
