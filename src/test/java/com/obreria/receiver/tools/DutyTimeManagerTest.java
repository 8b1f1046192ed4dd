/*
 * Tests DutyTimeManager's schedule rules by saving slot strings, running updateClockSetting and
 * reading the timeoff and timeon arrays from the setpoweronoff broadcast it sends. The clock is
 * set to noon and the rule restores the time zone. at() builds the expected arrays as {year,
 * 1-based month, day, hour, minute} a given number of days after noon, and slot() builds an
 * enabled one-day slot.
 */
package com.obreria.receiver.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obreria.receiver.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The schedule rules, seen in what updateClockSetting hands the KY box. The local clock reads noon. */
@RunWith(RobolectricTestRunner.class)
public class DutyTimeManagerTest {
    @Rule
    public final TestRule zone = Host.keepsTimeZone();
    private Application app;
    private Calendar noon;
    private int today;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        Host.useNoon();
        noon = Calendar.getInstance();
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so today becomes 0 for Sunday through 6 for Saturday,
        // the numbering the slot strings use.
        today = noon.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Returns {timeoff, timeon} as handed to the box. */
    private int[][] schedule(String... slots) {
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList(slots)));
        shadowOf(app).clearBroadcastIntents();
        DutyTimeManager.updateClockSetting(app);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.setpoweronoff".equals(intent.getAction())) {
                return new int[][]{intent.getIntArrayExtra("timeoff"), intent.getIntArrayExtra("timeon")};
            }
        }
        // Null when no setpoweronoff was sent; the tests then fail on indexing or on
        // assertNotNull.
        return null;
    }

    private int[] at(int days, int hour, int minute) {
        Calendar day = (Calendar) noon.clone();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months start at 0, hence the +1.
        return new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hour, minute};
    }

    private String slot(String span, int day) {
        return span + "|" + day + "|true";
    }

    @Test
    public void mergedTouchingAndOverlappingSlotsSleepAtTheirEnd() {
        // 12:10 to 12:12 is a two-minute gap that still joins, and 12:30-13:00 overlaps
        // 12:12-12:40, so one span 11:00-13:00 holds noon: sleep at 13:00 today, wake at 11:00
        // seven days on.
        int[][] times = schedule(slot("11:00-12:10", today), slot("12:12-12:40", today), slot("12:30-13:00", today));
        assertArrayEquals(at(0, 13, 0), times[0]);
        assertArrayEquals(at(7, 11, 0), times[1]);
    }

    @Test
    public void outsideTheSlotsSleepTwoMinutesOnSkippingDisabledMalformedAndReversedOnes() {
        // The disabled slot, the one without days, the one with day "x" and the reversed
        // 13:00-11:00 are all skipped; noon lies outside 14:00-15:00, so sleep two minutes on at
        // 12:02 and wake at 14:00 today.
        int[][] times = schedule("11:00-13:00|" + today + "|false", "11:00-13:00", "11:00-13:00|x|true",
                slot("13:00-11:00", today), slot("14:00-15:00", today));
        assertArrayEquals(at(0, 12, 2), times[0]);
        assertArrayEquals(at(0, 14, 0), times[1]);
    }

    @Test
    public void daySevenIsSunday() {
        int[][] times = schedule(slot("14:00-15:00", 7));
        assertNotNull(times);
        // Day 7 is read as Sunday: with today 3 (Wednesday), (7 - 3) % 7 puts the wake four days
        // on, and on a Sunday it is today.
        assertArrayEquals(at((7 - today) % 7, 14, 0), times[1]);
    }

    @Test
    public void pastTheLastSlotTheNextStartIsTheFirstNextWeek() {
        // Both slots ended before noon, so the wake is the earliest start, 08:00, seven days on;
        // the order in the list does not matter.
        int[][] times = schedule(slot("10:00-11:00", today), slot("08:00-09:00", today));
        assertArrayEquals(at(7, 8, 0), times[1]);
    }

    @Test
    public void wakeUpStaysThreeMinutesAfterSleep() {
        // Noon lies before the 12:01 start, so sleep comes at 12:02; the wake is then pushed to
        // 12:05, three minutes after the sleep, instead of 12:01.
        int[][] times = schedule(slot("12:01-13:00", today));
        assertArrayEquals(at(0, 12, 2), times[0]);
        assertArrayEquals(at(0, 12, 5), times[1]);
    }
}
