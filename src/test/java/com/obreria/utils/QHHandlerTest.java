/*
 * Tests the older package's chain: QHReveiver.onReceive hands each broadcast to
 * com.obreria.utils.QHHandler, which writes the schedule into system properties
 * (persist.sys.ontime, offtime, onweek, offweek, onmode and sys.lzp.ivdays) and broadcasts com.lzp
 * actions for reboot and shutdown. The rule restores the time zone, setUp fixes the local hour at
 * 12 and numbers today 0 (Sunday) to 6, and tearDown clears ScreenThread's window because that
 * thread is shared by all tests. SettingClock.getIvdays, the provide answers and QHService's
 * watchdog threads are covered too.
 */
package com.obreria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemProperties;

import com.obreria.receiver.Host;
import com.obreria.receiver.QHReveiver;
import com.obreria.service.BeatThread;
import com.obreria.service.QHService;
import com.obreria.service.ScreenThread;
import com.obreria.tools.DutyTimeManager;
import com.obreria.tools.SettingClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** The older receiver: QHReveiver hands every broadcast to com.obreria.utils.QHHandler. The local hour is 12. */
@RunWith(RobolectricTestRunner.class)
public class QHHandlerTest {
    @Rule
    public final TestRule zone = Host.keepsTimeZone();
    private Application app;
    private int today;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        Host.useNoonHour();
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so today is 0 to 6, the numbering the slot strings
        // use.
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    @After
    public void tearDown() {
        ScreenThread.instance().setPowerTime(null, null); // a window left set would set the clock on each pass in later tests
    }

    private List<String> receive(Intent intent) {
        shadowOf(app).clearBroadcastIntents();
        // onReceive is called directly, not through a registered receiver.
        new QHReveiver().onReceive(app, intent);
        return Host.sentActions(app);
    }

    private static String prop(String name) {
        return SystemProperties.get(name);
    }

    @Test
    public void bootStartsTheServiceAndSchedules() {
        // A 14:00 slot today gives the boot branch a schedule; after boot the on mode reads "1".
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("14:00-15:00|" + today + "|true")));
        receive(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(QHService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("1", prop("persist.sys.onmode"));
    }

    @Test
    public void powerWritesTheScheduleAsProperties() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT")); // a box on GMT+0: the local times are the GMT+0 times
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(500); // keep the minute from turning during the test
        }
        Calendar off = Calendar.getInstance();
        off.add(Calendar.MINUTE, 2); // outside every slot the box sleeps two minutes from now
        // DAY_OF_WEEK % 7 is tomorrow's slot number: Monday is 2 and tomorrow, Tuesday, is slot 2;
        // Saturday is 7 and gives 0, Sunday.
        int tomorrow = off.get(Calendar.DAY_OF_WEEK) % 7;
        receive(new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(Arrays.asList("14:00-15:00|" + tomorrow + "|true"))));
        // The on time is written as HHmm with no separator, "1400".
        assertEquals("1400", prop("persist.sys.ontime"));
        int offDay = off.get(Calendar.DAY_OF_WEEK);
        // offweek holds the day digit at that day's position: on a Wednesday, DAY_OF_WEEK 4, the
        // character at index 3 is "4".
        assertEquals(String.valueOf(offDay), prop("persist.sys.offweek").substring(offDay - 1, offDay));
        // offtime is now plus two minutes as HHmm, both parts zero-padded.
        assertEquals(String.format("%02d%02d", off.get(Calendar.HOUR_OF_DAY), off.get(Calendar.MINUTE)), prop("persist.sys.offtime"));
        // ivdays is a single digit.
        assertTrue(prop("sys.lzp.ivdays").matches("\\d"));

        // Reset to "0" so the refresh is seen writing "1" again.
        SystemProperties.set("persist.sys.onmode", "0");
        receive(new Intent("qihang.intent.action.REFRESH_POWER"));
        assertEquals("1", prop("persist.sys.onmode"));

        List<String> sent = receive(new Intent("qihang.intent.action.SET_TIME").putExtra("time_array", new int[]{2030, 1, 2, 3, 4, 5}));
        assertTrue(ShadowToast.showedToast("set time: 2030-01-02 03:04:05"));
        // Setting the time toasts it and then broadcasts REFRESH_POWER.
        assertTrue(sent.contains("qihang.intent.action.REFRESH_POWER"));
    }

    @Test
    public void theOnWeekHoldsOnlyTheLatestOpeningDay() {
        // A day three days after today, wrapped into 0 to 6.
        int later = (today + 3) % 7;
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("14:00-15:00|" + later + "|true")));
        DutyTimeManager.updateClockSetting(app);
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("14:00-15:00|" + today + "|true"))); // sleeps and wakes today
        DutyTimeManager.updateClockSetting(app);
        // onweek is indexed by slot day number, and the second run replaced the first: "1" at
        // today, "0" at the earlier day.
        assertEquals("1", prop("persist.sys.onweek").substring(today, today + 1));
        assertEquals("0", prop("persist.sys.onweek").substring(later, later + 1));
    }

    @Test
    public void atTheEndOfTheWeeksLastSlotTheBoxWakesForItNextWeek() throws Exception {
        // Moves the clock to noon, exactly when the 11:00-12:00 slot ends.
        Host.useNoon();
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("11:00-12:00|" + today + "|true")));
        DutyTimeManager.updateClockSetting(app);
        Calendar on = (Calendar) Host.field(ScreenThread.instance(), "onTime");
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 7);
        // The only slot is over, so onTime is 11:00 on the same weekday seven days on.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), on.get(Calendar.DAY_OF_YEAR));
        assertEquals(11, on.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void daysBetweenSleepAndWakeSpanTheNewYear() {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT"));
        Calendar close = new GregorianCalendar(2026, Calendar.DECEMBER, 31, 22, 0);
        Calendar open = new GregorianCalendar(2027, Calendar.JANUARY, 2, 8, 0);
        // Dec 31 22:00 to Jan 2 08:00 counts as 2 days across the year change, returned as the
        // string "2".
        assertEquals("2", SettingClock.getIvdays(close, open));
    }

    @Test
    public void rebootShutdownAndInstallBroadcastToTheBox() throws Exception {
        // Each branch sends exactly one broadcast, its com.lzp action.
        assertEquals(Arrays.asList("com.lzp.REBOOT"), receive(new Intent("qihang.intent.action.REBOOT")));
        assertEquals(Arrays.asList("com.lzp.SHUTDOWN"), receive(new Intent("qihang.intent.action.SHUTDOWN")));

        File apk = File.createTempFile("player", ".apk");
        apk.deleteOnExit();
        List<String> sent = receive(new Intent("qihang.intent.action.INSTALL_APK").putExtra("apk_full_path", apk.getPath()));
        assertTrue(Host.stubLog().contains("pm install -r " + apk.getPath()));
        // A real apk is installed with pm and then rebooted exactly once; a missing file gives no
        // reboot.
        assertEquals(sent.toString(), 1, Collections.frequency(sent, "com.lzp.REBOOT"));
        assertFalse(receive(new Intent("qihang.intent.action.INSTALL_APK").putExtra("apk_full_path", "/nowhere.apk"))
                .contains("com.lzp.REBOOT"));
    }

    @Test
    public void playerBranches() throws Exception {
        receive(new Intent("qihang.intent.action.TIMEONLINE").putExtra("enable", false));
        assertTrue((Boolean) Host.field(BeatThread.instance(), "beatSuspended"));
        receive(new Intent("qihang.intent.action.TIMEONLINE"));
        assertFalse((Boolean) Host.field(BeatThread.instance(), "beatSuspended"));

        receive(new Intent("qihang.intent.action.STARTUP_PLAYER"));
        assertEquals(Host.WELCOME, shadowOf(app).getNextStartedActivity().getComponent());

        receive(new Intent("qihang.intent.action.TOAST").putExtra("message", "older box"));
        assertEquals("older box", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provideAnswers() throws Exception {
        QHHandler handler = QHHandler.getHandler();
        // The device id is 12 upper-case hex digits.
        assertTrue(handler.provide("getDeviceId", null, null, app).getString("result").matches("[0-9A-F]{12}"));
        Bundle work = handler.provide("getWorkDirectory", null, null, app).getBundle("result");
        assertEquals("innersdcard", work.getStringArray("name")[1]);
        assertEquals("/storage/emulated/0", work.getStringArray("path")[1]);
        ShadowStatFs.registerStats("/media/full", 100, 50, 50);
        // 50 of 100 blocks available counts as needing a clean.
        assertTrue(handler.provide("shouldClean", "/media/full", null, app).getBoolean("result"));
        assertTrue(handler.provide("setTimeMilliseconds", String.valueOf(System.currentTimeMillis() + 60_000), null, app)
                .getBoolean("result"));

        new File("/sdcard/Pictures").mkdirs(); // the box's picture folder
        Bitmap screenshot = handler.provide("screenshot", null, null, app).getParcelable("result");
        assertNotNull(screenshot);
        // The screenshot is taken with screencap into /sdcard/Pictures/Screen.png.
        assertTrue(Host.stubLog().contains("screencap -p /sdcard/Pictures/Screen.png"));
    }

    @Test
    public void serviceRunsTheWatchdogAndTheScreenWindow() throws Exception {
        // create() runs onCreate, which leaves ScreenThread running.
        ServiceController<QHService> service = Robolectric.buildService(QHService.class).create();
        assertTrue(ScreenThread.instance().isAlive());
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("14:00-15:00|" + today + "|true")));
        DutyTimeManager.updateClockSetting(app);
        Calendar on = (Calendar) Host.field(ScreenThread.instance(), "onTime");
        // The schedule's 14:00 start reaches ScreenThread as its onTime.
        assertEquals(14, on.get(Calendar.HOUR_OF_DAY));

        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        // ActivityManager now reports a launcher home activity as the front task.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(front));
        Thread.sleep(200);
        BeatThread.instance().interrupt(); // its next 30 s wait starts now, over 30 s after the last beat
        boolean started = false;
        // The wait is real time, so this polls up to about 40 seconds for STARTUP_PLAYER.
        for (int i = 0; i < 400 && !started; i++) {
            Thread.sleep(100);
            started = Host.sentActions(app).contains("qihang.intent.action.STARTUP_PLAYER");
        }
        assertTrue("STARTUP_PLAYER was not broadcast", started);

        service.destroy();
        // A fresh service after destroy, as after a restart in the same process, still finds
        // BeatThread alive.
        Robolectric.buildService(QHService.class).create(); // in the same process
        assertTrue(BeatThread.instance().isAlive());
    }
}
