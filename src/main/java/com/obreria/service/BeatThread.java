/*
 * Watchdog thread that keeps the player activity in front and reboots the device after repeated
 * relaunches. Other code calls beat() to signal liveness or suspendBeat() to pause checking. run()
 * wakes every 30 seconds. If no beat arrived for over 30 seconds and another activity is on top,
 * it broadcasts a player-startup intent and records the time. setContext must be called before
 * start(), because run() uses the context for every broadcast.
 */
package com.obreria.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.obreria.receiver.utils.ShellUtils;
import com.obreria.utils.AppContent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** 看门狗 */
public class BeatThread extends Thread {
	private final String TAG = BeatThread.class.getSimpleName();
	private static BeatThread instance;
	/**
	 * Volatile so the run loop sees a stop requested from another thread; instance() also uses it
	 * to replace a stopped watchdog.
	 */
	private volatile boolean stopRequested = false;
	/**
	 * Written by callers' threads and read by run(), hence volatile.
	 */
	private volatile Date lastBeat = new Date();
	private volatile boolean beatSuspended = false;

	Context context;

	private BeatThread() {
		super("BeatThread");
	}

	/**
	 * One shared watchdog for the process; calling start() on it a second time throws
	 * IllegalThreadStateException. Once stopped, it is replaced by a new one.
	 */
	static synchronized public BeatThread instance() {
		if (instance == null || instance.stopRequested) {
			instance = new BeatThread();
		}

		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	synchronized public void requestStop() {
		stopRequested = true;
		// Interrupting ends the 30-second sleep early; the exception is caught and the loop
		// re-checks stopRequested and exits.
		interrupt();
	}

	public void beat() {
		Log.d(TAG, "beat()");
		lastBeat = new Date();
		beatSuspended = false;
	}

	public void suspendBeat() {
		Log.d(TAG, "suspendBeat()");
		lastBeat = new Date();
		beatSuspended = true;
	}

	@Override
	public void run() {
		List<Date> startupPoints = new LinkedList<Date>();

		while (!stopRequested) {
			try {
				sleep(30000L);
				// While suspended, both the reboot check and the relaunch check are skipped, but
				// the thread keeps sleeping and polling.
				if (beatSuspended) {
					Log.d(TAG, "run() beatSuspended==true, contiue");
					continue;
				}

				Date now = new Date();

				/* 检查是否需要重启设备 */
				while (startupPoints.size() > 5) {
					startupPoints.remove(0);
				}
				if (startupPoints.size() == 5) {
					Date date = startupPoints.get(0);

					// Five relaunches within five minutes trigger a reboot, e.g. first at 10:00
					// and now 10:04 gives 240000 ms, under 300000. The list is not cleared, so
					// this repeats each pass while it holds.
					if ((now.getTime() - date.getTime()) < 1000 * 60 * 5) {
						Log.d(TAG, "run() reboot");
						Intent intent = new Intent("qihang.intent.action.REBOOT");
						context.sendBroadcast(intent);
					}
				}
				if (now.getTime() - lastBeat.getTime() > 1000 * 30) {
					Log.d(TAG, "run() startup player");

					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
					// Only the top task is requested; an empty result or missing activity throws
					// and is caught below.
					ComponentName cn = rti.get(0).topActivity;
					if (!cn.getClassName().equals("com.obreria.player.activity.PlayerActivity")) {
						Intent intent = new Intent("qihang.intent.action.STARTUP_PLAYER");
						context.sendBroadcast(intent);

						// Only relaunches that were actually broadcast count toward the reboot
						// limit.
						startupPoints.add(now);
					}

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the SystemUI.apk asset to /sdcard if absent, then runs root shell commands to place
	 * it under /system with mode 644, waits 10 s, stores the install flag and broadcasts a reboot.
	 */
	private void getFile() {

		try {
			String filePath = "/sdcard";
			String fileName = filePath + "/SystemUI.apk";
			File saveFile = new File(fileName);
			if (saveFile != null && !saveFile.exists()) {
				FileOutputStream fos = new FileOutputStream(saveFile);

				AssetManager am = context.getAssets();
				InputStream in = am.open("SystemUI.apk");

				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				fos.write(buffer);
				fos.close();
			}
			saveFile = new File(filePath, "/SystemUI.apk");
			if (saveFile != null && saveFile.exists()) {
				List<String> commandList = new ArrayList<String>();
				commandList.add("mount -o rw,remount /system");
				commandList.add("cp /sdcard/SystemUI.apk /system/priv-app/SystemUI/");

				commandList.add("chmod 644 /system/priv-app/SystemUI/SystemUI.apk");
				commandList.add("mount -o ro,remount /system");
				ShellUtils.execCommand(commandList, true);
				Thread.sleep(10000);
				AppContent.getInstance(context).setInstall(true);
				Intent intent = new Intent("qihang.intent.action.REBOOT");
				context.sendBroadcast(intent);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts cmd1 as a process and writes cmd2 and then exit to its standard input.
	 */
	private static void executeCMD(String cmd1, String cmd2) {
		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(cmd1);
			DataOutputStream os = new DataOutputStream(proc.getOutputStream());
			os.writeBytes(cmd2 + "\n");
			os.writeBytes("exit\n");
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
