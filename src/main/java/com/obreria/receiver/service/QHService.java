/*
 * Long-running foreground service that keeps the app's background work going. On creation it
 * starts the shared BeatThread, binds to an external settings service over AIDL and publishes that
 * binder in the static iTools field, and registers a QHReceiver for the custom actions. QHHandler
 * calls iTools for reboot, shutdown, install, MAC and screenshot. The service then posts a minimal
 * notification and enters the foreground, and onDestroy stops the thread, unregisters the receiver
 * and unbinds.
 */
package com.obreria.receiver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obreria.receiver.R;
import com.obreria.receiver.receiver.QHReceiver;
import com.kte.interfacesettings.aidl.ITools;

public class QHService extends Service {
	/**
	 * Static so QHHandler can reach it without a service reference; it stays null until
	 * onServiceConnected runs, and remote calls made before then throw.
	 */
	public static ITools iTools;
	BeatThread beatThread;
	QHReceiver receiver;
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(

ComponentName name, IBinder service) {

			QHService.iTools = ITools.Stub.asInterface(service);
			if (QHService.iTools != null) {

				Log.d("iTools", " myAIDLService AIDL 连接成功");

			} else {

				Log.d("iTools", " myAIDLService AIDL 连接失败");

			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	public QHService() {
	}

	@Override
	public void onCreate() {
		Log.i("QHService", "onCreate");
		beatThread = BeatThread.instance();
		beatThread.setContext(getApplicationContext());
		// BeatThread.instance() hands back a shared thread, so this check keeps a running thread
		// from being started a second time.
		if (!beatThread.isAlive()) {
			beatThread.start();
		}

		// 绑定

		try {

			Intent intent = new Intent("com.kte.interfacesettings.aidl");

			intent.setPackage("com.kte.interfacesettings");

			bindService(intent, mConnection,
					Context.BIND_AUTO_CREATE);

			IntentFilter filter = new IntentFilter();

			filter.addAction("com.obreria.receiver.receiver.QHReceiver");
			// Each name becomes qihang.intent.action.<NAME>, matching the strings
			// QHHandler.receive compares against; an action left out here never reaches the
			// handler through this receiver.
			for (String action : new String[] { "SET_TIME", "REFRESH_POWER", "REBOOT", "SHUTDOWN", "INSTALL_APK", "POWER", "TIMEONLINE", "STARTUP_PLAYER", "TOAST" }) {
				filter.addAction("qihang.intent.action." + action);
			}

			receiver = new QHReceiver();

			registerReceiver(receiver, filter);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate();
		String CHANNEL_ONE_ID = "channelId";
		String CHANNEL_ONE_NAME = "channelName";
		NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
				CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
		NotificationManager manager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(notificationChannel);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher_background)
				.setContentTitle("start").setPriority(Notification.PRIORITY_MIN)
				.setContentText("running");
		builder.setChannelId(CHANNEL_ONE_ID);
		Notification notification = builder.build();
		// Required because the activity and the boot handler start this service with
		// startForegroundService; the notification id must be non-zero.
		startForeground(1, notification);
	}

	@Override
	public ComponentName startForegroundService(Intent service) {
		return super.startForegroundService(service);
	}

	@Override
	public void onDestroy() {
		if (beatThread != null) {
			beatThread.requestStop();
			beatThread = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			unbindService(mConnection);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
