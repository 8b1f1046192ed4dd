/*
 * Checks how duty-time strings are filtered, sorted and turned into off/on delays, and how crash
 * times are kept in shared preferences. Two helpers build a group from slot strings and render a
 * result's four fields as one string, so a single assertion compares them all. Robolectric
 * supplies the Application and data directory that the preferences test reads back.
 */
package com.obreria.www.models.dutytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obreria.receiver.tools.DutyTimeHelper;
import com.obreria.receiver.tools.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The SMDT schedule rules: DutyTimeGroup, DutyTimeHelper, and the crash times SharedPreferencesHelper keeps. */
@RunWith(RobolectricTestRunner.class)
public class DutyTimeGroupTest {

    private static DutyTimeGroup group(String... slots) {
        DutyTimeGroup group = new DutyTimeGroup();
        // Copies the slots into an ArrayList, so the group gets a resizable list rather than the
        // fixed-size view from Arrays.asList.
        group.setList(new ArrayList<>(Arrays.asList(slots)));
        return group;
    }

    private static String times(DutyTimeHelper.SMDTDutyTime t) {
        // Fields are printed without zero padding, so a 3-minute offset shows as "0:3".
        return "off " + t.off_h + ":" + t.off_m + " on " + t.on_h + ":" + t.on_m;
    }

    @Test
    public void dropsStringsOffThePatternAndSortsByStart() {
        // A one-digit hour and a flag other than true are both dropped; the two that remain come
        // back ordered by start time.
        DutyTimeGroup group = group("10:00-11:00|1|true", "8:00-9:00|1|true", "08:00-09:00|1|maybe", "08:00-09:00|1|true");
        assertEquals(Arrays.asList("08:00-09:00|1|true", "10:00-11:00|1|true"), group.getStringList());
    }

    @Test
    public void linksSlotsLessThanTenMinutesApartAcrossDays() {
        // Monday 21:00 in Monday 20:00-24:00; Tuesday 00:05-08:00 follows 5 minutes later, then 12:00.
        Calendar monday = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 21, 0);
        DutyTimeGroup group = group("20:00-24:00|1|true", "00:05-08:00|2|true", "12:00-13:00|2|true");
        // 21:00 to the linked slot's end at 08:00 is 11 hours; from there to 12:00 is 4 more.
        assertEquals("off 11:0 on 4:0", times(group.getDutyTime(monday)));
    }

    @Test
    public void aSlotOnlyOnTheSeventhDayIsFoundPastAnEarlierOne() {
        // Monday 21:00, after Monday's 08:00-09:00; the next start is Sunday 10:00, 133 hours on, capped at 127.
        Calendar monday = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 21, 0);
        DutyTimeGroup group = group("08:00-09:00|1|true", "10:00-11:00|7|true");
        assertEquals("off 0:3 on 127:0", times(group.getDutyTime(monday)));
    }

    @Test
    public void helperTimesInsideAndOutsideADuty() {
        DutyTime today = new DutyTime("08:00-17:00|1|true");
        // Hours past 24 put tomorrow's slot on today's clock: 08:00-17:00 the next day becomes
        // 32:00-41:00.
        DutyTime tomorrow = new DutyTime("32:00-41:00|2|true");
        Calendar ten = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 10, 0);
        // At 10:00, inside 08:00-17:00, off falls 7 hours later at 17:00, and the start at 32:00
        // is 15 hours after that.
        assertEquals("off 7:0 on 15:0", times(DutyTimeHelper.getDutyTime(today, tomorrow, ten)));
        Calendar six = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 6, 0);
        // At 06:00, outside the duty, off comes in 3 minutes and on is 2 hours out.
        assertEquals("off 0:3 on 2:0", times(DutyTimeHelper.getDutyTime(today, tomorrow, six)));
    }

    @Test
    public void keepsOnlyTheNewestCrashTimesAndGivesTheOldestOfThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Four writes with a limit of 3 leave minutes 2, 3 and 4.
        for (int minute = 1; minute <= 4; minute++) {
            SharedPreferencesHelper.addCrashTime(app, 3, new GregorianCalendar(2026, Calendar.DECEMBER, 14, 10, minute).getTime());
        }
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 10, 2).getTime(), SharedPreferencesHelper.getCrashTime(app, 3));
        // Asking for four entries when only three are stored gives null.
        assertNull(SharedPreferencesHelper.getCrashTime(app, 4));
        // Reads the raw preferences file, so the assertion message shows its contents if the
        // newest time is absent.
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/smdt.xml").toPath()));
        assertTrue(stored, stored.contains("20261214100400"));
    }
}
