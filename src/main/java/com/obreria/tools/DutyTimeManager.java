/*
 * Turns stored schedule strings into weekly duty windows and computes the next screen-off and
 * screen-on moments. updateClockSetting loads the strings, parses enabled entries into per-weekday
 * DutyTime windows, merges overlapping or near-touching ones and sorts them by start. It then
 * picks the window that contains or follows the current minute of the week. The chosen minutes are
 * turned into Calendars counted from the latest Sunday midnight, passed to SettingClock and
 * ScreenThread, and announced with a toast broadcast.
 */
package com.obreria.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obreria.service.ScreenThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * 计算这一次的关机时间、开机时间
 */
public class DutyTimeManager {
	
	private final static String PREFERENCE_NAME = "duty";
	private final static String DATA_NAME = "time";
	
	private static ArrayList<String> load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key gives an empty list; set order is unspecified, which is why parse sorts
		// afterwards.
		Set<String> sets = sp.getStringSet(DATA_NAME, null);
		
		ArrayList<String> list = new ArrayList<String>();
		if (sets != null) {
			list.addAll(sets);
		}
		
		return list;
	}
	
	public static void save(Context context, ArrayList<String> list) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		Set<String> sets = new HashSet<String>();
		// Stored as a set, so duplicate strings collapse into one.
		sets.addAll(list);
		editor.putStringSet(DATA_NAME, sets);
		editor.commit();
	}
	
	/** 更新定时设置 */
	public static void updateClockSetting(final Context context) {
		// The old clock is stopped first, so an empty or fully disabled schedule leaves no alarm
		// set.
		SettingClock.stopClock(context);
		
		ArrayList<String> list = load(context);
		if (list.size() == 0) {
			return;
		}
		
		ArrayList<DutyTime> times = parse(list);
		if (times.size() == 0) {
			return;
		}
		
		for (DutyTime time : times) {
			log(time.toString());
		}
		
		// 计算当前时间距离周日的分钟数
		Calendar calendar = Calendar.getInstance();
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;	
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		
		log("week=" + weekDay + ",hour=" + h + ",minute=" + m);
		// E.g. Tuesday (DAY_OF_WEEK 3, minus 1 gives 2) at 08:30 gives 2*1440 + 510 = 3390.
		int now = weekDay * DutyTime.DAY + h * DutyTime.HOUR + m;
		// 计算当前时间为于哪段值夜时间内，或下一次关开机时间
		final DutyTime dutyTime = calc(times, now);
		
		// 若是时间间隔过近，请拉大到合理范围
		if (dutyTime.off == now) {
			// Keeps off at least 2 minutes ahead of now and on at least 3 minutes after off, e.g.
			// off=now=3390 with on 3392 becomes off 3392, on 3395.
			dutyTime.off += 2;
		}
		if (dutyTime.on < dutyTime.off + 3) {
			dutyTime.on = dutyTime.off + 3;
		}
		
		// Values above one week (WEEK minutes) fall in the following week.
		log("off " + ((dutyTime.off > DutyTime.WEEK)?"next ":"this ") + DutyTime.toString(dutyTime.off % DutyTime.WEEK));
		log("on " + ((dutyTime.on > DutyTime.WEEK)?"next ":"this ") + DutyTime.toString(dutyTime.on % DutyTime.WEEK));
		
		Calendar sunday = Calendar.getInstance();		
		// Sets today's date at 00:00:00 and then steps back weekDay days to reach Sunday.
		sunday.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		sunday.add(Calendar.DATE, -weekDay);
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		log("sunday " + format.format(sunday.getTime()));
		
		Calendar off = (Calendar) sunday.clone();
		Calendar on = (Calendar) sunday.clone();
		// Minute offsets beyond one week roll into the following week's dates.
		off.add(Calendar.MINUTE, dutyTime.off);
		on.add(Calendar.MINUTE, dutyTime.on);

		String message = " sleep at " + format.format(off.getTime());
		message += " wakeup at " + format.format(on.getTime());
		log(message);
		SettingClock.startClock(context, off, on);
		ScreenThread.instance().setPowerTime(off, on);
		broadcastToast(context, message);
	}
	
	private static void broadcastToast(final Context context, final String message) {
		Intent intent = new Intent("qihang.intent.action.TOAST");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
	
	private static DutyTime calc(final ArrayList<DutyTime> times, final int now) {
		log("now:" + DutyTime.toString(now));
		
		DutyTime currentDutyTime = null;
		DutyTime upcomingDutyTime = null;
		// The windows are sorted, so this stops at the first window containing now or starting
		// after it. When now lies past the last window's end, the first window is taken as the
		// next one.
		for (int i = 0; i < times.size(); i++) {
			DutyTime nowTime = times.get(i);
			if (now < nowTime.off && now >= nowTime.on) {
				currentDutyTime = nowTime;
				break;
			}
			
			if (now < nowTime.on) {
				upcomingDutyTime = nowTime;
				break;
			}
			
			if (i == times.size() -1 && now >= nowTime.off) {
				upcomingDutyTime = times.get(0);
			}
		}
		
		int off = now;
		int on = DutyTime.WEEK;
		if (currentDutyTime != null) {
			// The next window is the one after the current window, wrapping to the first; with a
			// single window, it is the window itself.
			int index = times.indexOf(currentDutyTime) + 1;
			index %= times.size();
			final DutyTime nextDutyTime = times.get(index);
			
			log("off=" + DutyTime.toString(currentDutyTime.off) + "\non=" + DutyTime.toString(nextDutyTime.on));
			
			off = currentDutyTime.off;
			on = nextDutyTime.on;
		} else {
			log("off=" + DutyTime.toString(now) + "\non=" + DutyTime.toString(upcomingDutyTime.on));
			
			on = upcomingDutyTime.on;
		}
		
		// An on time earlier than off belongs to next week, e.g. Sat 07:00-19:00 (9060-9780)
		// followed by Mon 07:00 (1860) gives on 11940.
		if (on < off) {
			on += DutyTime.WEEK;
		}
		
		DutyTime dutyTime = new DutyTime();
		dutyTime.on = on;
		dutyTime.off = off;
		
		return dutyTime;
	}
	
	private static void log(final String message) {
		System.out.print(message + "\n");
		Log.d("DutyTimeManager", message);
	}
	
	/**
	 * 参数满足格式：07:00-19:00|1,2,3,4,5,6,7|true
	 * 1 -> on 7:00
	 * 1 -> off 19:00
	 * 2 -> on 7:00
	 * 2 -> off 19:00
	 * @param list
	 */
	private static ArrayList<DutyTime> parse(final ArrayList<String> list) {		
		ArrayList<DutyTime> times = new ArrayList<DutyTime>();
		
		for (String item : list) {		
			try {
				// Expects on-off|days|enabled. Any malformed piece throws, and the rest of that
				// entry is skipped; days already added from it are kept.
				final String[] strs = item.split("\\|");
				// 1.检查是否允许定时
				final boolean isenable = Boolean.parseBoolean(strs[2]);
				if (!isenable) {
					continue;
				}
				
				// 2.检查关机上电时间是否合理
				final String[] strtimes = strs[0].split("-");
				final String[] ons = strtimes[0].split(":");
				final int hon = Integer.parseInt(ons[0]);
				final int mon = Integer.parseInt(ons[1]);
				final String[] offs = strtimes[1].split(":");
				final int hoff = Integer.parseInt(offs[0]);
				final int moff = Integer.parseInt(offs[1]);
				final int on = hon * DutyTime.HOUR + mon;
				final int off = hoff * DutyTime.HOUR + moff;
				// Empty windows and windows that cross midnight are dropped.
				if (on >= off) {
					continue;
				}
				
				// 3. 检查天一天选择是否合理
				final String[] dates = strs[1].split(",");
				for (int i = 0; i < dates.length; i++) {
					DutyTime time = new DutyTime();
					final int d = Integer.parseInt(dates[i]);
					// Day 7 maps to Sunday (0); numbers outside 0-6 are ignored, e.g. 1 with 07:00
					// gives on 1440 + 420 = 1860.
					final int date = (d == 7) ? 0 : d;
					
					// 4. 设置
					if (date >= 0 && date <= 6) {
						time.on = date * DutyTime.DAY + on;
						time.off = date * DutyTime.DAY + off;
						times.add(time);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		combine(times);
		sort(times);
		
		
		return times;
	}
	
	private static void combine(final ArrayList<DutyTime> times) {
		// Merges the first crossing pair found, then rescans from the start until no pair crosses.
		// Each merge removes one entry, so the loop ends.
		for (int i = 0; i < times.size();) {
			final DutyTime ite = times.get(i);
			boolean merge = false;
			
			for (int j = i+1; j < times.size(); j++) {
				final DutyTime other = times.get(j);
				if (isCross(ite, other)) {
					ite.on = Math.min(ite.on, other.on);
					ite.off = Math.max(ite.off, other.off);
					times.remove(j);
					merge = true;
					break;
				}
			}
			
			if (merge) {
				i = 0;
			} else {
				i++;
			}
		}
	}
	
	private static boolean isCross(final DutyTime lhs, final DutyTime rhs) {
		final int d = 2;
		// Windows cross when they overlap or when their ends come within d = 2 minutes, e.g.
		// 07:00-12:00 and 12:02-19:00 on one day merge into 07:00-19:00.
		return (lhs.on >= rhs.on && lhs.on <= rhs.off)
				|| (lhs.off >= rhs.on && lhs.off <= rhs.off)
				|| (lhs.on <= rhs.on && lhs.off >= rhs.off)
				|| (Math.abs(lhs.on - rhs.off) <= d)
				|| (Math.abs(lhs.off - rhs.on) <= d);
	}
	
	/** 按开机时间排序 */
	private static void sort(final ArrayList<DutyTime> times) {
		Collections.sort(times, new Comparator<DutyTime>() {
			@Override
			public int compare(DutyTime lhs, DutyTime rhs) {
				// Parsed values stay below one week of minutes, so this subtraction cannot
				// overflow.
				return (lhs.on - rhs.on);
			}
		});
	}
}
