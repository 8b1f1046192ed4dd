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
	private boolean nowOn = true;

	Context context;

	private ScreenThread() {
		super("ScreenThread");
	}

	/**
	 * Single shared instance for the process.
	 */
	static synchronized public ScreenThread instance() {
		if (instance == null || instance.stopRequested) {
			instance = new ScreenThread();
		}

		return instance;
	}

	public void setContex(Context context) {
		this.context = context;
	}

	synchronized public void requestStop() {
		stopRequested = true;
		interrupt();
	}

	/**
	 * The interrupt ends the 3 s sleep, so the new window is checked at once; run() catches the
	 * exception.
	 */
	public void setPowerTime(Calendar offTime, Calendar onTime) {
		this.offTime = offTime;
		this.onTime = onTime;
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
					long time1 = System.currentTimeMillis();
					long time2 = offTime.getTimeInMillis();
					long time3 = onTime.getTimeInMillis();
					Log.d("DateTime", format.format(time1) + "---" + format.format(time2) + "---" + format.format(time3));
					// Both ends are inclusive, and offTime must come before onTime or the screen
					// is never counted as off.
					if (time2 <= time1 && time1 <= time3) {
						isOffTime = true;
					}
					// The clock is set again on every 3 s pass with the current off and on times.
					SettingClock.startClock(context, offTime, onTime);
				}

				if (!isOffTime && !nowOn) {
					Intent rebooti = new Intent(Intent.ACTION_REBOOT);
					rebooti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(rebooti);
					nowOn = true;
					Log.i(TAG, "POWER_ON");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
