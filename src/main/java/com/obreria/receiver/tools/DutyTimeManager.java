/*
 * Keeps duty-time strings in SharedPreferences, parses the enabled ones into week-minute spans,
 * merges spans that overlap or nearly touch, and sorts them by start. From the current minute of
 * the week it finds the next power-off and power-on instants. It passes them to SettingClock and
 * ScreenThread and sends a broadcast carrying the message. updateClockSetting stops the existing
 * clock before loading, so an empty or all-disabled list leaves no clock set. save writes the
 * string set that load reads; duplicate strings collapse because they are stored as a set.
 */
package com.obreria.receiver.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obreria.receiver.service.ScreenThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class DutyTimeManager {
    private static final String PREFERENCE_NAME = "duty";
    private static final String DATA_NAME = "time";

    private static ArrayList<String> load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, 0);
        // A null set (nothing saved) yields an empty list; set order is arbitrary, which is why
        // parse sorts its result.
        Set<String> data = sp.getStringSet(DATA_NAME, null);
        ArrayList<String> list = new ArrayList<>();
        if (data != null) list.addAll(data);
        return list;
    }

    public static void save(Context context, ArrayList<String> list) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> data = new HashSet<>();
        data.addAll(list);
        edit.putStringSet(DATA_NAME, data);
        edit.commit();
    }

    public static void updateClockSetting(Context context) {
        SettingClock.stopClock(context);
        ArrayList<String> data = load(context);
        if (data.size() == 0) return;
        ArrayList<DutyTime> duties = parse(data);
        if (duties.size() == 0) return;
        for (DutyTime d : duties) {
            log(d.toString());
        }
        Calendar cal = Calendar.getInstance();
        int weeks = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so decrementing gives the 0–6 numbering parse uses, Sunday
        // being 0.
        weeks--;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        log("week=" + weeks + ",hour=" + hour + ",minute=" + minute);
        // Example: Tuesday 08:15 → 2*1440 + 8*60 + 15 = 3375.
        int time = weeks * DutyTime.DAY + hour * DutyTime.HOUR + minute;
        DutyTime ret = calc(duties, time);
        // off equals now only when calc found no current span; moving it 2 minutes ahead puts the
        // sleep time in the future.
        if (ret.off == time) {
            ret.off += 2;
        }
        // Keeps at least 3 minutes between off and on, e.g. off=600, on=601 → on=603.
        if (ret.on < ret.off + 3) {
            ret.on = ret.off + 3;
        }
        log("off " + (ret.off > DutyTime.WEEK ? "next " : "this ") + DutyTime.toString(ret.off % DutyTime.WEEK));
        log("on " + (ret.on <= DutyTime.WEEK ? "this " : "next ") + DutyTime.toString(ret.on % DutyTime.WEEK));
        // Move to the start of this week's Sunday
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cal.add(Calendar.DAY_OF_MONTH, -weeks);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log("sunday " + formatter.format(cal.getTime()));
        Calendar sleepTime = (Calendar) cal.clone();
        Calendar wakeupTime = (Calendar) cal.clone();
        // Offsets above one week carry into the following week through Calendar.add.
        sleepTime.add(Calendar.MINUTE, ret.off);
        wakeupTime.add(Calendar.MINUTE, ret.on);
        String message = " sleep at " + formatter.format(sleepTime.getTime());
        message += " wakeup at " + formatter.format(wakeupTime.getTime());
        log(message);
        SettingClock.startClock(context, sleepTime, wakeupTime);
        ScreenThread.instance().setPowerTime(sleepTime, wakeupTime);
        broadcastToast(context, message);
    }

    private static void broadcastToast(Context context, String message) {
        Intent intent = new Intent("qihang.intent.action.TOAST");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /**
     * Walks the sorted spans. If now lies inside one, off is that span's end and on is the start
     * of the next span, wrapping to the first. If now precedes a span's start, off is now and on
     * is that start. If now is past the last span, on is the first span's start. Example with Mon
     * 1920–2460 and Tue 3360–3900: at now=2160 the result is off=2460, on=3360; at now=4080 (Tue
     * 20:00) it is off=4080, on=1920+10080=12000.
     */
    private static DutyTime calc(ArrayList<DutyTime> duties, int time) {
        log("now:" + DutyTime.toString(time));
        String offTime = "off=";
        String onTime = "\non=";
        DutyTime inDuty = null, rDuty = null;
        DutyTime ret = new DutyTime();
        for (int i = 0; i < duties.size(); i++) {
            DutyTime ite = duties.get(i);
            if (time < ite.off && time >= ite.on) {
                inDuty = ite;
                break;
            }
            if (time < ite.on) {
                rDuty = ite;
                break;
            }
            if (i == duties.size() - 1 && time >= ite.off) {
                rDuty = duties.get(0);
            }
        }
        if (inDuty != null) {
            int idx = duties.indexOf(inDuty);
            idx++;
            idx %= duties.size();
            DutyTime dt = duties.get(idx);
            log(offTime + DutyTime.toString(inDuty.off) + onTime + DutyTime.toString(dt.on));
            ret.on = dt.on;
            ret.off = inDuty.off;
            // A wrapped next span starts before off, so it falls in the next week; a lone span Mon
            // 1920–2460 at now=2160 gives on=1920+10080.
            if (ret.on < ret.off) ret.on += DutyTime.WEEK;
        } else {
            log(offTime + DutyTime.toString(time) + onTime + DutyTime.toString(rDuty.on));
            ret.on = rDuty.on;
            ret.off = time;
            if (ret.on < ret.off) ret.on += DutyTime.WEEK;
        }
        return ret;
    }

    private static void log(String message) {
        System.out.print(message + "\n");
        Log.d("DutyTimeManager", message);
    }

    /**
     * Each entry reads "HH:mm-HH:mm|days|flag"; days is a comma list of 0–6 with 7 meaning Sunday,
     * and the flag must parse as true. Example "08:00-17:00|1,2|true" → Mon 1920–2460 and Tue
     * 3360–3900. A malformed entry is caught and skipped.
     */
    private static ArrayList<DutyTime> parse(ArrayList<String> powers) {
        ArrayList<DutyTime> duties = new ArrayList<>();
        for (String ite : powers) {
            try {
                String[] array = ite.split("\\|");
                boolean isEnable = Boolean.parseBoolean(array[2]);
                if (isEnable == false) continue;
                String[] timearray = array[0].split("-");
                String[] timeon = timearray[0].split(":");
                int onHour = Integer.parseInt(timeon[0]);
                int onMin = Integer.parseInt(timeon[1]);
                String[] timeoff = timearray[1].split(":");
                int offHour = Integer.parseInt(timeoff[0]);
                int offMin = Integer.parseInt(timeoff[1]);
                int on = onHour * DutyTime.HOUR + onMin;
                int off = offHour * DutyTime.HOUR + offMin;
                // Spans whose end is not after their start, such as those past midnight, are
                // dropped.
                if (on >= off) continue;
                String[] rulearray = array[1].split(",");
                for (String day : rulearray) {
                    DutyTime duty = new DutyTime();
                    int dayOfWeek = Integer.parseInt(day);
                    //sunday is 0 or 7
                    if (dayOfWeek == 7) dayOfWeek = 0;
                    // Day numbers outside 0–6 are ignored.
                    if (dayOfWeek >= 0 && dayOfWeek <= 6) {
                        duty.on = dayOfWeek * DutyTime.DAY + on;
                        duty.off = dayOfWeek * DutyTime.DAY + off;
                        duties.add(duty);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        combine(duties);
        sort(duties);
        return duties;
    }

    /**
     * Each crossing pair is merged into the earlier entry as the union and the later one is
     * removed. The scan then restarts because the widened span may now cross entries already
     * passed. It ends when no pair crosses.
     */
    private static void combine(ArrayList<DutyTime> duties) {
        for (int i = 0; i < duties.size(); i++) {
            DutyTime ite = duties.get(i);
            boolean restart = false;
            for (int j = i + 1; j < duties.size(); j++) {
                DutyTime dt = duties.get(j);
                if (isCross(ite, dt)) {
                    ite.on = Math.min(ite.on, dt.on);
                    ite.off = Math.max(ite.off, dt.off);
                    duties.remove(j);
                    restart = true;
                    break;
                }
            }
            // Start over from the first entry after a merge
            if (restart) i = -1;
        }
    }

    /**
     * True on overlap, on containment, or when one span's end and the other's start are at most 2
     * minutes apart, e.g. 480–600 and 602–700 merge into 480–700.
     */
    private static boolean isCross(DutyTime lhs, DutyTime rhs) {
        int gap = 2;
        if (lhs.on >= rhs.on && lhs.on <= rhs.off)
            return true;
        if (lhs.off >= rhs.on && lhs.off <= rhs.off)
            return true;
        if (lhs.on <= rhs.on && lhs.off >= rhs.off)
            return true;
        if (Math.abs(lhs.on - rhs.off) <= gap || Math.abs(lhs.off - rhs.on) <= gap)
            return true;
        return false;
    }

    private static void sort(ArrayList<DutyTime> duties) {
        Collections.sort(duties, new Comparator<DutyTime>() {
            @Override
            public int compare(DutyTime lhs, DutyTime rhs) {
                // Ascending by start; values stay within one week of minutes, so the difference
                // cannot overflow.
                return lhs.on - rhs.on;
            }
        });
    }
}
