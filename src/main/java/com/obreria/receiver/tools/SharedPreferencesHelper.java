/*
 * Stores duty-time strings and crash timestamps in the private "smdt" preferences. Duty times are
 * kept as a string set, so their order is lost and duplicates merge. Crash times are
 * yyyyMMddHHmmss strings: addCrashTime keeps only the newest crashcount entries, and getCrashTime
 * reports the oldest of them once crashcount are present.
 */
package com.obreria.receiver.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obreria.www.models.dutytime.DutyTimeGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SharedPreferencesHelper {

    /**
     * Shared by both crash methods, which are synchronized because SimpleDateFormat is not
     * thread-safe.
     */
    private static DateFormat formatter = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.CHINA);

    public static DutyTimeGroup loadDutyTime(Context context) {

        SharedPreferences pref = context.getSharedPreferences("smdt", Context.MODE_PRIVATE);

        // Returns null, not an empty group, when nothing was saved.
        Set<String> powerset = pref.getStringSet("timeDuration", null);
        DutyTimeGroup timeGroup = null;

        if (powerset != null) {
            ArrayList<String> timelist = new ArrayList<String>();
            timelist.addAll(powerset);
            timeGroup = new DutyTimeGroup();
            timeGroup.setList(timelist);
        }

        return timeGroup;
    }

    public static void saveDutyTime(Context context, DutyTimeGroup dutyTimeGroup) {
        SharedPreferences pref = context.getSharedPreferences("smdt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Set<String> powerset = new HashSet<>();
        powerset.addAll(dutyTimeGroup.getStringList());
        editor.putStringSet("timeDuration", powerset);
        editor.commit();
    }


    public synchronized static Date getCrashTime(Context context,int crashcount) {
        SharedPreferences pref = context.getSharedPreferences("smdt", Context.MODE_PRIVATE);

        Set<String> crashset = pref.getStringSet("crashtime", new HashSet<String>());

        List<Date> time_out = new ArrayList<>();
        try {
            for (String dt : crashset) {
                time_out.add(formatter.parse(dt));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // With crashcount 3, three or more stored entries give the earliest and two give null. A
        // parse failure stops the loop, so only entries read before it count.
        if (time_out.size() > crashcount - 1) {
            Collections.sort(time_out);
            return time_out.get(0);
        } else {
            return null;
        }
    }

    public synchronized static void addCrashTime(Context context,int crashcount,Date time){
        SharedPreferences pref = context.getSharedPreferences("smdt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Copied because the set from getStringSet must not be changed in place.
        HashSet<String> crashset = new HashSet<>(pref.getStringSet("crashtime", new HashSet<String>()));
        // E.g. crashcount 3 with three stored: the oldest is dropped, two remain and the new one
        // makes three. Entries after a parse failure are lost on rebuild, and crashes within the
        // same second merge.
        if (crashset.size() > crashcount - 1) {
            List<Date> time_out = new ArrayList<>();
            try {
                for (String dt : crashset) {
                    time_out.add(formatter.parse(dt));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Collections.sort(time_out);
            while (time_out.size() > crashcount - 1) {
                time_out.remove(0);
            }
            crashset.clear();
            for (Date d:time_out){
                crashset.add(formatter.format(d));
            }
        }

        crashset.add(formatter.format(time));
        editor.putStringSet("crashtime", crashset);
        editor.commit();
    }
}
