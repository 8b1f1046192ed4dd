/*
 * Schedules a device's automatic power-on and power-off by writing Android system properties
 * through reflection on android.os.SystemProperties. startClock refreshes the cached time-zone
 * offset and lets checkWeek mark the weekday of the open time and then the close time in shared
 * static fields. From those fields it builds seven-character, Sunday-first week and time strings,
 * writes every property, reads each back with getprop, and writes again any that differ. The
 * power-on time is shifted to GMT+0 by getTimeGMT0, while the power-off time stays local.
 * getIvdays gives the day gap between the two dates, and stopClock turns both modes off.
 */
package com.obreria.tools;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * this is clock
 * 
 */
public class SettingClock {
	static final String TAG = "SettingClock";
	/**
	 * Holds "+" or "-" from the last getTimeZoneText or getTimeZone call with includeName true;
	 * getTimeGMT0 uses it to decide whether the offset is subtracted or added.
	 */
	private static String timeZoneSign = "";
	/**
	 * Hour and minute parts of the cached offset stay 0 until a zone has been read, and
	 * getTimeGMT0 refreshes them before each use.
	 */
	private static int offsetHours;
	private static int offsetMinutes;

	/**
	 * Per-day flags and "HHmm" times are static; startClock clears them at the start of each call,
	 * and "----" marks a day with no time set.
	 */
	private static String week1 = "0";
	private static String week2 = "0";
	private static String week3 = "0";
	private static String week4 = "0";
	private static String week5 = "0";
	private static String week6 = "0";
	private static String week7 = "0";
	/**
	 * On-times are GMT+0 "HHmm" strings from getTimeGMT0, one per day slot. Slot 7 means Sunday
	 * and slots 1 to 6 mean Monday to Saturday, as checkWeek assigns them.
	 */
	private static String onweektime1 = "----";
	private static String onweektime2 = "----";
	private static String onweektime3 = "----";
	private static String onweektime4 = "----";
	private static String onweektime5 = "----";
	private static String onweektime6 = "----";
	private static String onweektime7 = "----";
	/**
	 * Off-times keep the close time's local "HHmm" from SimpleDateFormat, with no zone shift.
	 */
	private static String offweektime1 = "----";
	private static String offweektime2 = "----";
	private static String offweektime3 = "----";
	private static String offweektime4 = "----";
	private static String offweektime5 = "----";
	private static String offweektime6 = "----";
	private static String offweektime7 = "----";

	/**
	 * Arms both schedules for the weekdays of openTime and closeTime; the context is not read. Any
	 * reflection or invoke failure stops the remaining steps and is only printed, so properties
	 * written before it stay set.
	 */
	public static void startClock(Context context, Calendar closeTime, Calendar openTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		// hh and mm are read from openTime's own fields, so a calendar in another zone hands that
		// zone's wall clock to getTimeGMT0.
		int hh = openTime.get(Calendar.HOUR_OF_DAY);
		int mm = openTime.get(Calendar.MINUTE);
		// Its return value is unused; the call fills offsetHours, offsetMinutes and timeZoneSign
		// for getTimeGMT0.
		getTimeZone();
		// The days and times of an earlier call are cleared first.
		week1 = week2 = week3 = week4 = week5 = week6 = week7 = "0";
		onweektime1 = onweektime2 = onweektime3 = onweektime4 = onweektime5 = onweektime6 = onweektime7 = "----";
		offweektime1 = offweektime2 = offweektime3 = offweektime4 = offweektime5 = offweektime6 = offweektime7 = "----";
		// These must run before the strings below are built, since those strings read the fields
		// that checkWeek fills. The on-week is taken before closing can overwrite a shared day.
		checkWeek(openTime, 0);
		// Sunday comes first: an open time on a Tuesday (DAY_OF_WEEK 3) sets week2, giving
		// "0010000".
		String onWeek = week7 + week1 + week2 + week3 + week4 + week5 + week6;
		checkWeek(closeTime, 1);
		Log.i("SettingClock offweek", week7 + ":" + week1 + ":" + week2 + ":" + week3 + ":" + week4 + ":" + week5 + ":" + week6);
		Log.i("SettingClock offtimes", offweektime7 + ":" + offweektime1 + ":" + offweektime2 + ":" + offweektime3 + ":" + offweektime4 + ":" + offweektime5 + ":" + offweektime6);
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method set = c.getMethod("set", String.class, String.class);
			String onTime = getTimeGMT0(hh, mm);
			String ivdays = getIvdays(closeTime, openTime);
			String ontimes = onweektime7 + onweektime1 + onweektime2 + onweektime3 + onweektime4 + onweektime5 + onweektime6;
			// Built after the close pass, so a flag the open pass set on a different day is still
			// in this string next to the close day's code.
			String offweek = week7 + week1 + week2 + week3 + week4 + week5 + week6;
			// sdf has no zone set, so the close instant is shown in the default zone, e.g. "2230".
			String offtime = sdf.format(closeTime.getTime());
			String offtimes = offweektime7 + offweektime1 + offweektime2 + offweektime3 + offweektime4 + offweektime5 + offweektime6;
			set.invoke(c, "persist.sys.onmode", "1");
			set.invoke(c, "persist.sys.ontime", onTime);
			set.invoke(c, "persist.sys.onweek", onWeek);
			set.invoke(c, "sys.lzp.ivdays", ivdays);
			set.invoke(c, "persist.sys.ontimes", ontimes);
			set.invoke(c, "persist.sys.offmode", "1");
			set.invoke(c, "persist.sys.offweek", offweek);
			set.invoke(c, "persist.sys.offtime", offtime);
			set.invoke(c, "persist.sys.offtimes", offtimes);
			set.invoke(c, "sys.lzp.iupdate", "false");
			set.invoke(c, "sys.lzp.dmesg", "true");
			Log.d(TAG, "--------------------------------------");
			Log.d(TAG, "设置定时开关机");
			Log.d(TAG, "当前时间： " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Log.d(TAG, "设置的参数：");
			Log.d(TAG, "persist.sys.onmode：1");
			Log.d(TAG, "persist.sys.ontime：" + onTime);
			Log.d(TAG, "persist.sys.onweek：" + onWeek);
			Log.d(TAG, "sys.lzp.ivdays：" + ivdays);
			Log.d(TAG, "persist.sys.ontimes：" + ontimes);
			Log.d(TAG, "persist.sys.offmode：1");
			Log.d(TAG, "persist.sys.offweek：" + offweek);
			Log.d(TAG, "persist.sys.offtime：" + offtime);
			Log.d(TAG, "persist.sys.offtimes：" + offtimes);
			Log.d(TAG, "sys.lzp.iupdate：false");
			Log.d(TAG, "sys.lzp.dmesg：true");
			Log.d(TAG, "--------------------------------------");
			// Reading back lets the checks below spot a write that did not take. getprop returns
			// "unknown" for a missing key and "R-null" if reflection fails, and neither matches a
			// value built above.
			String onmodeM = getprop("persist.sys.onmode");
			String onTimeM = getprop("persist.sys.ontime");
			String onWeekM = getprop("persist.sys.onweek");
			String ivdaysM = getprop("sys.lzp.ivdays");
			String ontimesM = getprop("persist.sys.ontimes");
			String offmodeM = getprop("persist.sys.offmode");
			String offweekM = getprop("persist.sys.offweek");
			String offtimeM = getprop("persist.sys.offtime");
			String offtimesM = getprop("persist.sys.offtimes");
			String iupdateM = getprop("sys.lzp.iupdate");
			String dmesgM = getprop("sys.lzp.dmesg");
			Log.d(TAG, "当前时间： " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Log.d(TAG, "取出来的参数：");
			Log.d(TAG, "persist.sys.onmode：" + onmodeM);
			Log.d(TAG, "persist.sys.ontime：" + onTimeM);
			Log.d(TAG, "persist.sys.onweek：" + onWeekM);
			Log.d(TAG, "sys.lzp.ivdays：" + ivdaysM);
			Log.d(TAG, "persist.sys.ontimes：" + ontimesM);
			Log.d(TAG, "persist.sys.offmode：" + offmodeM);
			Log.d(TAG, "persist.sys.offweek：" + offweekM);
			Log.d(TAG, "persist.sys.offtime：" + offtimeM);
			Log.d(TAG, "persist.sys.offtimes：" + offtimesM);
			Log.d(TAG, "sys.lzp.iupdate：" + iupdateM);
			Log.d(TAG, "sys.lzp.dmesg：" + dmesgM);
			Log.d(TAG, "--------------------------------------");

			// Each property is written once more only if its read-back differs. There is no second
			// read, so a write that fails again goes unnoticed.
			if (!"1".equals(onmodeM)) {
				set.invoke(c, "persist.sys.onmode", "1");
			}
			if (!onTime.equals(onTimeM)) {
				set.invoke(c, "persist.sys.ontime", onTime);
			}
			if (!onWeek.equals(onWeekM)) {
				set.invoke(c, "persist.sys.onweek", onWeek);
			}
			if (!ivdays.equals(ivdaysM)) {
				set.invoke(c, "sys.lzp.ivdays", ivdays);
			}
			if (!ontimes.equals(ontimesM)) {
				set.invoke(c, "persist.sys.ontimes", ontimes);
			}
			if (!"1".equals(offmodeM)) {
				set.invoke(c, "persist.sys.offmode", "1");
			}
			if (!offweek.equals(offweekM)) {
				set.invoke(c, "persist.sys.offweek", offweek);
			}
			if (!offtime.equals(offtimeM)) {
				set.invoke(c, "persist.sys.offtime", offtime);
			}
			if (!offtimes.equals(offtimesM)) {
				set.invoke(c, "persist.sys.offtimes", offtimes);
			}
			if (!"false".equals(iupdateM)) {
				set.invoke(c, "sys.lzp.iupdate", "false");
			}
			if (!"true".equals(dmesgM)) {
				set.invoke(c, "sys.lzp.dmesg", "true");
			}
			Log.d(TAG, "--------------------------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only the two mode flags to "0"; the week and time properties left by startClock stay as
	 * they were, and the context is not read.
	 */
	public static void stopClock(Context context) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method set = c.getMethod("set", String.class, String.class);
			set.invoke(c, "persist.sys.onmode", "0");
			set.invoke(c, "persist.sys.offmode", "0");

			Log.d(TAG, "--------------------------------------");
			Log.d(TAG, "当前时间： " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Log.d(TAG, "取消定时开关机");
			Log.d(TAG, "--------------------------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps SystemProperties.get with "unknown" as the default for an unset key. If the class or
	 * method cannot be reached or the call throws, the result stays "R-null". Any Error the inner
	 * block lets through is swallowed by the outer catch.
	 */
	private static String getprop(String key) {
		String ret = "R-null";
		try {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				ret = (String) get.invoke(c, key, "unknown");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return ret;
	}
	
	/**
	 * Reads the default zone through a fresh Calendar and refreshes the cached offset fields as a
	 * side effect; it returns the offset digits only, e.g. "0800".
	 */
	public static String getTimeZone() {
		Calendar now = Calendar.getInstance();
		return getTimeZoneText(now.getTimeZone(), true);
	}
	
	/**
	 * get the GMT offset of a TimeZone; with includeName, only its digits
	 * are returned and the offset hours, minutes and sign are cached
	 */
	public static String getTimeZone(TimeZone tz, boolean includeName) {
		// The offset is taken for the current instant, so a zone with daylight saving yields its
		// summer offset while that is in force.
		Date now = new Date();
		SimpleDateFormat gmtFormatter = new SimpleDateFormat("Z");
		gmtFormatter.setTimeZone(tz);
		String gmtString = gmtFormatter.format(now);
		if (includeName) {
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(gmtString);
			m.find();
			// The "Z" pattern gives text such as "+0530"; its digits parse to 530, so offsetHours = 5
			// and offsetMinutes = 30.
			offsetHours = Integer.parseInt(m.group()) / 100;
			offsetMinutes = Integer.parseInt(m.group()) % 100;
			if (gmtString.contains("+")) {
				timeZoneSign = "+";
			} else if (gmtString.contains("-")) {
				timeZoneSign = "-";
			} else {
				timeZoneSign ="";
			}
			// The sign is dropped from the result, so "-0300" returns "0300"; callers must read
			// timeZoneSign for the direction.
			gmtString = m.group();
		}
		return gmtString;
	}
	
	/**
	 * get the GMT offset of a TimeZone; with includeName, only its digits
	 * are returned and the offset hours, minutes and sign are cached
	 */
	public static String getTimeZoneText(TimeZone tz, boolean includeName) {
		// Same steps as getTimeZone(TimeZone, boolean); this is the variant getTimeZone() calls,
		// and so the one getTimeGMT0 relies on.
		Date now = new Date();
		SimpleDateFormat gmtFormatter = new SimpleDateFormat("Z");
		gmtFormatter.setTimeZone(tz);
		String gmtString = gmtFormatter.format(now);
		// With includeName false nothing is cached, and the full text such as "+0800" is returned.
		if (includeName) {
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(gmtString);
			m.find();
			// For "-0300" the digits parse to 300, giving offsetHours 3 and offsetMinutes 0.
			offsetHours = Integer.parseInt(m.group()) / 100;
			offsetMinutes = Integer.parseInt(m.group()) % 100;
			if (gmtString.contains("+")) {
				timeZoneSign = "+";
			} else if (gmtString.contains("-")) {
				timeZoneSign = "-";
			} else {
				timeZoneSign ="";
			}
			gmtString = m.group();
		}
		return gmtString;
	}
	
	// 判断周几
	private static void checkWeek(Calendar calendar, int type) {
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		// A Tuesday gives 3, so slot week2 is set; on the close pass week2 becomes "3".
		int weeks = calendar.get(Calendar.DAY_OF_WEEK);
		int hh = calendar.get(Calendar.HOUR_OF_DAY);
		int mm = calendar.get(Calendar.MINUTE);
		switch (weeks) {
		case 1:
			if (type == 0) {
				week7 = "1";
				// Only the time is converted here; the weekday slot is not moved when the GMT
				// shift crosses midnight.
				onweektime7 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week7 = "1";
				offweektime7 = sdf.format(calendar.getTime());
			}
			break;
		case 2:
			if (type == 0) {
				week1 = "1";
				onweektime1 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week1 = "2";
				offweektime1 = sdf.format(calendar.getTime());
			}
			break;
		case 3:
			if (type == 0) {
				week2 = "1";
				onweektime2 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week2 = "3";
				offweektime2 = sdf.format(calendar.getTime());
			}
			break;
		case 4:
			if (type == 0) {
				week3 = "1";
				onweektime3 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week3 = "4";
				offweektime3 = sdf.format(calendar.getTime());
			}
			break;
		case 5:
			if (type == 0) {
				week4 = "1";
				onweektime4 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week4 = "5";
				offweektime4 = sdf.format(calendar.getTime());
			}
			break;
		case 6:
			if (type == 0) {
				week5 = "1";
				onweektime5 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week5 = "6";
				offweektime5 = sdf.format(calendar.getTime());
			}
			break;
		case 7:
			if (type == 0) {
				week6 = "1";
				onweektime6 = getTimeGMT0(hh, mm);
			} else if (1 == type) {
				week6 = "7";
				offweektime6 = sdf.format(calendar.getTime());
			}
			break;
		default:
			break;
		}
	}

	// converts a local time to GMT+0 as "HHmm"
	private static String getTimeGMT0(int h, int m) {
		getTimeZone();
		Log.v("===>LZP", "iHH:" + offsetHours + " iMM:" + offsetMinutes);
		// With a zero hour offset the local time is already GMT+0.
		if (offsetHours != 0) {
			// Example at +0530 and 08:10: h becomes 3, then m of 10 is below 30, so an hour is
			// borrowed, giving h 2 and m 40, or "0240".
			if (timeZoneSign.contains("+")) {
				if (h >= offsetHours) {
					h = h - offsetHours;
				} else {
					h = h + 24 - offsetHours;
				}
				if (offsetMinutes != 0) {
					// A 45-minute offset borrows an hour unless m is at least 45; every other
					// nonzero minute offset is handled with the 30-minute threshold.
					if (offsetMinutes == 45) {
						if (m > 44) {
							m = m - offsetMinutes;
						} else {
							// Borrowing from hour 0 wraps it to 23.
							if (h < 1) {
								h = 23;
							} else {
								h = h - 1;
							}
							m = m - offsetMinutes + 60;
						}
					} else {
						if (m > 29) {
							m = m - offsetMinutes;
						} else {
							if (h < 1) {
								h = 23;
							} else {
								h = h - 1;
							}
							m = m - offsetMinutes + 60;
						}
					}
				}
			} 
			// Example at -0300 and 22:00: 22 + 3 reaches 24, so h wraps to 1, giving "0100".
			if (timeZoneSign.contains("-")) {
				if (h + offsetHours < 24) {
					h = h + offsetHours;
				} else {
					h = h + offsetHours - 24;
				}
				if (offsetMinutes != 0) {
					if (offsetMinutes == 45) {
						// At -0945 a minute of 20 is past 14, so it carries: h rises by one,
						// wrapping 23 to 0, and m becomes 20 + 45 - 60 = 5.
						if (m < 15) {
							m = m + offsetMinutes;
						} else {
							if (h < 23) {
								h = h + 1;
							} else {
								h = 0;
							}
							m = m + offsetMinutes - 60;
						}
					} else {
						if (m < 30) {
							m = m + offsetMinutes;
						} else {
							if (h < 23) {
								h = h + 1;
							} else {
								h = 0;
							}
							m = m + offsetMinutes - 60;
						}
					}
				}
			}
		}
		// Each part is padded to two digits, so 2 and 5 give "0205".
		return String.format("%02d", h) + String.format("%02d", m);
	}

	/**
	 * Returns, as text, the days from the close date to the open date, with openTime first shifted
	 * by exchangeTime and closeTime used as is. Month numbers are compared, not whole dates. Equal
	 * months give the plain day difference, which is negative if the open day is earlier. An open
	 * month earlier in the same year gives "0".
	 */
	public static String getIvdays(Calendar closeTime, Calendar openTime) {
		String ivdays = "0";
		Calendar openTimeE = exchangeTime(openTime);
		int openMonth = openTimeE.get(Calendar.MONTH) + 1;
		int openDay = openTimeE.get(Calendar.DAY_OF_MONTH);
		int closeMonth = closeTime.get(Calendar.MONTH) + 1;
		int closeDay = closeTime.get(Calendar.DAY_OF_MONTH);

		if (openMonth == closeMonth) {
			ivdays = String.valueOf(openDay - closeDay);
		} else if (openMonth > closeMonth || openTimeE.get(Calendar.YEAR) > closeTime.get(Calendar.YEAR)) {
			// Crossing into a later month: close Jan 30 and open Feb 2 give 31 - 30 + 2 = 3; only
			// the close month's length enters the sum.
			int maxDate = closeTime.getActualMaximum(Calendar.DATE);
			int outOfDay = maxDate - closeTime.get(Calendar.DAY_OF_MONTH) + openDay;
			ivdays = String.valueOf(outOfDay);
		}
		return ivdays;
	}
	
	/**
	 * Moves the instant back by the default zone's raw offset, ignoring daylight saving, and reads
	 * it again in the default zone. In a +0800 zone an open time of 03:00 becomes 19:00 on the
	 * previous day, which changes the day getIvdays counts from.
	 */
	private static Calendar exchangeTime(Calendar curTime) {
		long unixTime = curTime.getTimeInMillis();
		long unixTimeGMT = unixTime - TimeZone.getDefault().getRawOffset();
		Calendar temp = Calendar.getInstance();
		temp.setTime(new Date(unixTimeGMT));
		return temp;
	}
}
