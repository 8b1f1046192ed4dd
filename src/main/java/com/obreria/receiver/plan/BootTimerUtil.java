/*
 * Picks the next enabled shut time from a weekly table of slots and publishes it, with its
 * matching boot time, as system properties. initData loads the seven day lists from PlanSqlUtil
 * and calls getNewPlan. getNewPlan scans today for the earliest shut after the current minute, and
 * otherwise the following days for each day's earliest shut. initData then turns the chosen slot
 * into full date-time strings. updatePlan edits slots in memory and in the database but does not
 * recompute the properties; that only happens on the next initData.
 */
package com.obreria.receiver.plan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.text.format.Time;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Weekly boot and shutdown schedule: for each weekday, 0 (Sunday) to 6, a list of step slots, each
 * with a shut time and a boot time. All state is static and is only filled by initData, so every
 * other method needs initData to have run first.
 */
public class BootTimerUtil {
    /**
     * Number of slots scanned per day. saveMaxStep persists it and initData reads it back with a
     * default of 5. Each day list must hold at least this many entries.
     */
    public static int MAX_STEP = 5;
    /**
     * Created on first use by resetPlan or initData and kept for the process; updatePlan relies on
     * it already existing.
     */
    private static PlanSqlUtil sqlUtil;
    /**
     * Date as "yyyy/MM/dd" of the chosen plan. getNewPlan sets it, and initData moves it one day on
     * when the boot falls after the shut.
     */
    private static String newDate;
    /**
     * Per-day slot lists from getPlans, indexed by list position as the step; getNewList maps a
     * weekday number to one of them. They stay null until initData runs.
     */
    private static List<Plan> monList;
    private static List<Plan> tuesList;
    private static List<Plan> wedList;
    private static List<Plan> thurList;
    private static List<Plan> friList;
    private static List<Plan> satList;
    private static List<Plan> sunList;
    /**
     * Last shut and boot strings written by initData, in the form yyyy/MM/dd HH:mm:ss.
     */
    private static String hBootTime;
    private static String hShutTime;

    /**
     * Clears every stored slot; unlike updatePlan it can run before initData because it creates
     * the helper itself.
     */
    public static void resetPlan(Context context) {
        if (sqlUtil == null){
            sqlUtil = new PlanSqlUtil(context);
        }
        sqlUtil.resetAllPlan();
    }

    /**
     * Applies the same times and enabled flag to slot step of each weekday in weeks, and an empty
     * array changes nothing. Needs initData to have loaded the lists, and step must be below each
     * list's size.
     */
    public static void updatePlan(int step,int[] weeks, boolean isUse, int bHour, int bMin, int sHour, int sMin) {
        for (int i = 0; i < weeks.length; i++) {
            updateWeekPlan(step, weeks[i], isUse, bHour, bMin, sHour, sMin);
        }
    }

    private static void updateWeekPlan(int step,int week, boolean isUse, int bHour, int bMin, int sHour, int sMin) {
        // A weekday of 7 or more is treated as Sunday, so 7 edits Sunday's slot and stores week 0
        // in it; negative values match no case and are ignored.
        if (week > 6){
            week = 0;
        }
        switch (week) {
            case 0:
                // The cached Plan is updated first so that changePlan writes the new values to the
                // row matched by its week and step.
                sunList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(sunList.get(step));
                break;
            case 1:
                monList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(monList.get(step));
                break;
            case 2:
                tuesList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(tuesList.get(step));
                break;
            case 3:
                wedList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(wedList.get(step));
                break;
            case 4:
                thurList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(thurList.get(step));
                break;
            case 5:
                friList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(friList.get(step));
                break;
            case 6:
                satList.get(step).updatePlan(step, week, isUse, bHour, bMin, sHour, sMin);
                sqlUtil.changePlan(satList.get(step));
                break;
        }
    }

    public static void saveMaxStep(Context context) {
        // Same preference file and key that initData reads; apply writes to disk asynchronously.
        SharedPreferences preferences = context.getSharedPreferences("ReceiverService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("MAX_STEP", MAX_STEP);
        editor.apply();
    }

    public static void initData(Context context){
        SharedPreferences preferences = context.getSharedPreferences("ReceiverService", Context.MODE_PRIVATE);
        // Read before PlanSqlUtil.initData, which seeds MAX_STEP slots per day when the table is
        // empty.
        MAX_STEP = preferences.getInt("MAX_STEP", 5);
        if (sqlUtil == null){
            sqlUtil = new PlanSqlUtil(context);
        }
        sqlUtil.initTable();
        sqlUtil.initData();
        monList = sqlUtil.getPlans(1);
        tuesList = sqlUtil.getPlans(2);
        wedList = sqlUtil.getPlans(3);
        thurList = sqlUtil.getPlans(4);
        friList = sqlUtil.getPlans(5);
        satList = sqlUtil.getPlans(6);
        sunList = sqlUtil.getPlans(0);
        // Besides returning the slot, getNewPlan sets newDate to the day of the chosen shut.
        Plan newPlan = getNewPlan();
        if (newPlan != null) {
            // Pads to two digits, so 7 becomes 07.
            DecimalFormat format = new DecimalFormat("00");
            // Built before newDate may be advanced below, so the shut time always keeps the plan's
            // own day.
            String shutTime = newDate + " " + format.format(newPlan.getShutHour()) + ":" + format.format(newPlan.getShutMinute()) + ":00";

            // Boot moves to the next day when shut is at or after boot. Shut 22:30 with boot 07:00
            // gives a boot on the following day, while shut 08:00 with boot 18:00 stays on the
            // same day; equal times also count as the next day.
            if (newPlan.getShutHour()>newPlan.getBootHour()||(newPlan.getShutHour()==newPlan.getBootHour()&&newPlan.getShutMinute()>=newPlan.getBootMinute())){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                Date date;
                Log.i("-PLAN-", "iniData - before newDate:"+newDate);
                try {
                    // On a parse failure newDate stays unchanged, so the boot time keeps the shut
                    // day.
                    date = formatter.parse(newDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.add carries over month and year ends, so the last day of a month
                    // moves to the first of the next.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    newDate = formatter.format(calendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.i("-PLAN-", "iniData - after newDate:"+newDate);
            }

            String bootTime = newDate + " " + format.format(newPlan.getBootHour()) + ":" + format.format(newPlan.getBootMinute()) + ":00";

            hShutTime = shutTime;
            hBootTime = bootTime;
            // Both time properties are written before the status flag is set to true.
            shutTime(hShutTime);
            bootTime(hBootTime);
            bootStatus(true);
            Log.i("-PLAN-", "iniData - newDate:"+newDate);
            Log.i("-PLAN-", "iniData - shutTime:"+hShutTime);
            Log.i("-PLAN-", "iniData - bootTime:"+hBootTime);
        } else {
            // With no slot enabled in the coming week only the flag is cleared, and the time
            // properties keep their earlier values.
            bootStatus(false);
        }
    }

    /**
     * Returns the slot with the next shut time, or null, and sets newDate as a side effect in both
     * cases. Today only counts shuts strictly after the current minute; later days take their
     * earliest enabled shut.
     */
    public static Plan getNewPlan() {
        Time t = new Time();
        t.setToNow();
        int tYear = t.year;
        // Time.month is zero-based. Year, month, day and second are only logged.
        int tMonth = t.month + 1;
        int tday = t.monthDay;
        int tHour = t.hour;
        int tMinute = t.minute;
        int tSecond = t.second;
        // Time.weekDay runs from 0 for Sunday to 6, which matches the numbering of the day lists.
        int tWeek = t.weekDay;
        Log.i("-PLAN-", "iniData - year:" + tYear + " | month:" + tMonth + " | monthDay:" + tday + " | hour:" + tHour + " | minute:" + tMinute + " | second:" + tSecond + " | weekday:" + tWeek);
        Plan newPlan = null;
        List<Plan> lists = getNewList(tWeek);
        // 99 sits above any real hour or minute, so the first enabled candidate always wins. A
        // tStep of -1 means nothing was found.
        int tStep = -1, cHour = 99, cMinute = 99, count = 0;
        // Reads MAX_STEP slots, so each list must hold at least MAX_STEP entries.
        for (int i = 0; i < MAX_STEP; i++) {
            if (lists.get(i).isUse()) {
                if (lists.get(i).getShutHour() == tHour) {
                    // A same-hour slot is taken if its minute is still ahead and the current best
                    // is either in a later hour or has a larger minute. Example at 10:20: slots
                    // 10:15, 10:45 and 11:05 give 10:45 in any order.
                    if (lists.get(i).getShutMinute() > tMinute && (cHour > tHour || lists.get(i).getShutMinute() < cMinute)) {
                        tStep = i;
                        cHour = lists.get(i).getShutHour();
                        cMinute = lists.get(i).getShutMinute();
                    }
                } else if (lists.get(i).getShutHour() > tHour) {
                    // A later-hour slot replaces the best only if it is earlier. Once a same-hour
                    // slot is chosen, cHour equals tHour and no later-hour slot can beat it.
                    if (lists.get(i).getShutHour() < cHour) {
                        tStep = i;
                        cHour = lists.get(i).getShutHour();
                        cMinute = lists.get(i).getShutMinute();
                    } else if (lists.get(i).getShutHour() == cHour) {
                        if (lists.get(i).getShutMinute() < cMinute) {
                            tStep = i;
                            cHour = lists.get(i).getShutHour();
                            cMinute = lists.get(i).getShutMinute();
                        }
                    }
                }
            }
        }
        if (tStep >= 0) {
            newPlan = lists.get(tStep);
            Log.i("-PLAN-", "getNewPlan - tWeek:" + tWeek + " | tStep:" + tStep + " | tHour:" + cHour + " | tMinute:" + cMinute + " | =PASS=");
            Log.i("-PLAN-", "newPlan - week:" + newPlan.getWeek() + " | step:" + newPlan.getStep() + " | hour:" + newPlan.getShutHour() + " | minute:" + newPlan.getShutMinute() + " | =PASS=");
        } else {
            Log.i("-PLAN-", "getNewPlan - tWeek:" + tWeek + " | tStep:" + tStep + " | tHour:" + cHour + " | tMinute:" + cMinute + " | *FAIL*");
            // Wraps Saturday 6 around to Sunday 0.
            tWeek++;
            if (tWeek > 6) {
                tWeek = 0;
            }
            // Search the following days; count ends as the day offset of the plan found
            count = 1;
            // Covers count 1 to 7, so the current weekday is checked again one week ahead with no
            // time limit. If every day fails, count ends at 8 and newPlan stays null.
            while (count < 8) {
                tStep = -1;
                cHour = 99;
                cMinute = 99;
                lists = getNewList(tWeek);
                for (int i = 0; i < MAX_STEP; i++) {
                    if (lists.get(i).isUse()) {
                        // Any enabled slot qualifies here. The earliest hour, then minute, wins,
                        // and on a tie the lower step is kept because only strictly smaller values
                        // replace it.
                        if (lists.get(i).getShutHour() < cHour) {
                            tStep = i;
                            cHour = lists.get(i).getShutHour();
                            cMinute = lists.get(i).getShutMinute();
                        } else if (lists.get(i).getShutHour() == cHour) {
                            if (lists.get(i).getShutMinute() < cMinute) {
                                tStep = i;
                                cHour = lists.get(i).getShutHour();
                                cMinute = lists.get(i).getShutMinute();
                            }
                        }
                    }
                }
                if (tStep >= 0) {
                    newPlan = lists.get(tStep);
                    Log.i("-PLAN-", "getNewPlan - tWeek:" + tWeek + " | tStep:" + tStep + " | tHour:" + cHour + " | tMinute:" + cMinute + " | =PASS=");
                    Log.i("-PLAN-", "newPlan - week:" + newPlan.getWeek() + " | step:" + newPlan.getStep() + " | hour:" + newPlan.getShutHour() + " | minute:" + newPlan.getShutMinute() + " | =PASS=");
                    break;
                } else {
                    Log.i("-PLAN-", "getNewPlan - tWeek:" + tWeek + " | tStep:" + tStep + " | tHour:" + cHour + " | tMinute:" + cMinute + " | *FAIL*");
                    tWeek++;
                    if (tWeek > 6) {
                        tWeek = 0;
                    }
                    count++;
                }
            }
        }
        Calendar calendar = Calendar.getInstance();
        // count is 0 when today matched, so newDate is today; a plan found two weekdays later
        // gives count 2.
        calendar.add(Calendar.DAY_OF_MONTH, count);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        newDate = sdf.format(calendar.getTime());
        return newPlan;
    }

    public static List<Plan> getNewList(int week) {
        // Stays null for any week outside 0 to 6.
        List<Plan> lists = null;
        switch (week) {
            case 0:
                lists = sunList;
                break;
            case 1:
                lists = monList;
                break;
            case 2:
                lists = tuesList;
                break;
            case 3:
                lists = wedList;
                break;
            case 4:
                lists = thurList;
                break;
            case 5:
                lists = friList;
                break;
            case 6:
                lists = satList;
                break;
        }
        return lists;
    }

    /**
     * Writes the flag as the text true or false. It returns false after printing the stack trace
     * if setting the property throws, and initData ignores the result.
     */
    private static boolean bootStatus(boolean on) {
        try {
            SystemProperties.set("persist.sys.clink.boot.status", String.valueOf(on));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the full shut date-time string, with the same error handling as bootStatus.
     */
    private static boolean shutTime(String time) {
        try {
            SystemProperties.set("persist.sys.clink.shut.time", time);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the full boot date-time string, with the same error handling as bootStatus.
     */
    private static boolean bootTime(String time) {
        try {
            SystemProperties.set("persist.sys.clink.boot.time", time);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls SystemProperties.get through reflection. The text NULL comes back both when the
     * property is unset and when the reflective call throws.
     */
    private String getProp(String name) {
        String value = "NULL";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            value = (String) cls.getMethod("get", String.class, String.class).invoke(cls, name, "NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
