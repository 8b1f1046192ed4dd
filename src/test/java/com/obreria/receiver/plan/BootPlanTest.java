/*
 * Tests the weekly boot plan that BootTimerUtil keeps. The next shutdown and boot times are read
 * back from the persist.sys.clink properties. setUp sets a zone in which the local hour is 12,
 * syncs SystemClock to it and drops the cached database helper. Plans are passed as index, days,
 * in use, boot hour and minute, then shut hour and minute.
 */
package com.obreria.receiver.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.os.SystemProperties;

import com.obreria.receiver.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The weekly boot plan in Plan.db; the local clock reads twelve o'clock (a whole-hour zone). */
@RunWith(RobolectricTestRunner.class)
public class BootPlanTest {
    @Rule
    public final TestRule zone = Host.keepsTimeZone();
    private Application app;
    private int today;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        // The zone is a whole number of hours, so the local hour is 12 while the minutes follow
        // the real clock.
        Host.useNoonHour();
        // 0 is Sunday up to 6 for Saturday.
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (Time) reads the wall clock too
        Host.setStatic(BootTimerUtil.class, "sqlUtil", null); // opened on the last test's files
        // planEditing changes this static value, and this line sets it back before each test.
        BootTimerUtil.MAX_STEP = 5;
    }

    /**
     * Builds the expected property value, such as "2024/03/05 14:00:00" for today at 14:00,
     * shifted by the given number of days.
     */
    private static String day(int days, String time) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy/MM/dd").format(date.getTime()) + " " + time;
    }

    private static String prop(String name) {
        return SystemProperties.get("persist.sys.clink." + name);
    }

    @Test
    public void initActivityWritesTheNextShutdownAndBoot() {
        InitActivity first = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertTrue(first.isFinishing());
        // With no plan stored, boot.status is "false" and no shut time is written.
        assertEquals("false", prop("boot.status"));
        assertEquals("", prop("shut.time"));

        BootTimerUtil.updatePlan(0, new int[]{today}, true, 15, 30, 14, 0);
        Robolectric.buildActivity(InitActivity.class).setup();
        assertEquals("true", prop("boot.status"));
        assertEquals(day(0, "14:00:00"), prop("shut.time"));
        // At 12 o'clock, shutting at 14:00 and booting at 15:30 both fall later today.
        assertEquals(day(0, "15:30:00"), prop("boot.time"));
    }

    @Test
    public void planEditing() {
        BootTimerUtil.initData(app);
        BootTimerUtil.updatePlan(1, new int[]{0, 7}, true, 15, 0, 14, 0);
        PlanSqlUtil plans = new PlanSqlUtil(app);
        // The plan at index 1 holds the same values whether its day is given as 0 or 7.
        Plan sunday = plans.getPlans(0).get(1);
        assertTrue(sunday.isUse());
        assertEquals(14, sunday.getShutHour());
        assertEquals(15, sunday.getBootHour());

        BootTimerUtil.resetPlan(app);
        // resetPlan removes every plan.
        assertEquals(0, plans.getPlans(0).size());

        BootTimerUtil.MAX_STEP = 3;
        BootTimerUtil.saveMaxStep(app);
        BootTimerUtil.MAX_STEP = 5;
        BootTimerUtil.initData(app);
        // saveMaxStep stores MAX_STEP, and initData reads it back over the value of 5.
        assertEquals(3, BootTimerUtil.MAX_STEP);
    }

    @Test
    public void aShutLaterThanTheBootMovesTheBootADayOn() {
        BootTimerUtil.initData(app);
        BootTimerUtil.updatePlan(0, new int[]{today}, true, 7, 0, 14, 0);
        BootTimerUtil.initData(app);
        assertEquals(day(0, "14:00:00"), prop("shut.time"));
        // A boot at 07:00 would come before the 14:00 shut, so it moves to tomorrow.
        assertEquals(day(1, "07:00:00"), prop("boot.time"));
    }

    @Test
    public void todaysSlotsCountOnlyAfterNow() {
        BootTimerUtil.initData(app);
        BootTimerUtil.updatePlan(0, new int[]{today}, true, 11, 0, 10, 0);
        BootTimerUtil.updatePlan(1, new int[]{today}, true, 17, 0, 16, 0);
        BootTimerUtil.initData(app);
        // The 10:00 shut has already passed at noon, so the 16:00 slot is chosen.
        assertEquals(day(0, "16:00:00"), prop("shut.time"));
    }

    @Test
    public void aSlotLaterThisHourComesBeforeOneInALaterHour() {
        // Rounding up to the next whole hour moves the clock from 12:xx to 13:00.
        SystemClock.setCurrentTimeMillis((System.currentTimeMillis() / 3_600_000 + 1) * 3_600_000); // 13:00
        BootTimerUtil.initData(app);
        BootTimerUtil.updatePlan(0, new int[]{today}, true, 15, 0, 14, 5);
        BootTimerUtil.updatePlan(1, new int[]{today}, true, 15, 0, 13, 30);
        BootTimerUtil.initData(app);
        // 13:30 is chosen over 14:05, so the minutes count within the current hour.
        assertEquals(day(0, "13:30:00"), prop("shut.time"));
    }

    @Test
    public void theSearchGoesOnToLaterDays() {
        BootTimerUtil.initData(app);
        BootTimerUtil.updatePlan(0, new int[]{today}, true, 11, 0, 10, 0);
        // The modulo wraps past Saturday: for today 6, the day becomes 1, Monday.
        BootTimerUtil.updatePlan(2, new int[]{(today + 2) % 7}, true, 10, 0, 9, 0);
        BootTimerUtil.initData(app);
        assertEquals(day(2, "09:00:00"), prop("shut.time"));
        // Only today's slot, which has passed, and the one two days on exist, so the search must
        // move on to that day.
        assertEquals(day(2, "10:00:00"), prop("boot.time"));
    }
}
