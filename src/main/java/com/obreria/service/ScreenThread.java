/*
 * Screen-schedule thread that polls every 3 seconds. It checks whether now falls inside the off
 * window set by setPowerTime, re-arms SettingClock with that window on each pass, and starts a
 * reboot activity once the window has passed while nowOn is false.
 */
package com.obreria.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obreria.tools.SettingClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 定时开关屏 */
public class ScreenThread extends Thread {
	private final String TAG = ScreenThread.class.getSimpleName();
	private static ScreenThread instance;
	private volatile boolean stopRequested = false;
	/** 关屏时间 */
	private volatile Calendar offTime;
	/** 开屏时间 */
	private volatile Calendar onTime;
	/**
	 * A reboot is issued only while this is false; it is set back to true right after the reboot
	 * activity starts.
	 */
	private boolean nowOn = true;

	Context context;

	private ScreenThread() {
		super("ScreenThread");
	}

	static synchronized public ScreenThread instance() {
		if (instance == null || instance.stopRequested) {
			instance = new ScreenThread();
		}

		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	synchronized public void requestStop() {
		stopRequested = true;
		interrupt();
	}

	public void setPowerTime(Calendar offTime, Calendar onTime) {
		this.offTime = offTime;
		this.onTime = onTime;
		// Wakes the thread from its sleep so the new window is checked on the next pass; the
		// generic catch absorbs the interrupt.
		interrupt();
	}

	@Override
	public void run() {
		while (!stopRequested) {
			try {
				sleep(3000);

				boolean isOffTime = false;
				if (offTime != null && onTime != null) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long now = System.currentTimeMillis();
					long offMillis = offTime.getTimeInMillis();
					long onMillis = onTime.getTimeInMillis();
					Log.d("DateTime", format.format(now) + "---" + format.format(offMillis) + "---" + format.format(onMillis));
					// Both ends are inclusive, e.g. off at 22:00 and on at 07:00 the next day
					// covers every instant between them.
					if (offMillis <= now && now <= onMillis) {
						isOffTime = true;
					}
					SettingClock.startClock(context, offTime, onTime);
				}

				if (!isOffTime && !nowOn) {
					Intent rebootIntent = new Intent(Intent.ACTION_REBOOT);
					rebootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(rebootIntent);
					nowOn = true;
					Log.i(TAG, "POWER_ON");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
