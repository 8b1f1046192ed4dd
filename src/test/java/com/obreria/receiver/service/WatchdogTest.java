/*
 * Tests BeatThread and ScreenThread, reached through their instance() singletons, with
 * ReceiverService bound as ReceiverServiceTest binds it. The threads live for the whole process
 * and keep their state between tests, so a power window left in ScreenThread would suspend the
 * watchdog in later tests; tests clear it before and after use. Results are read from started
 * activities, posted notifications and the threads' fields.
 */
package com.obreria.receiver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.obreria.receiver.Host;
import com.obreria.receiver.IReceiverAidl;
import com.obreria.receiver.tools.DutyTimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** BeatThread and ScreenThread, as ReceiverService runs them. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {
    private Application app;
    private IReceiverAidl player;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        player = ReceiverServiceTest.bind(app);
    }

    @Test
    public void thirtySecondsWithoutABeatStartsThePlayer() throws Exception {
        ScreenThread.instance().setPowerTime(null, null); // no power-off window from earlier schedules
        // Resumes the beat, so only the missing next beat can start the player.
        player.beat(true);
        Thread.sleep(200);
        BeatThread.instance().interrupt(); // its next 30 s wait starts now, 200 ms after the beat
        Intent started = null;
        // The 30 s wait is real time, not looper time, so this polls up to about 40 seconds.
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the player was not started", started);
        assertEquals(Host.WELCOME, started.getComponent());
    }

    @Test
    public void notificationTapStartsThePlayersWelcomeActivity() {
        BeatThread.instance().setContext(app);
        // setContext comes first, so the notification is posted through this app's
        // NotificationManager.
        BeatThread.instance().showNotificationAndLaunchApp();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The PendingIntent behind a tap starts the player's WELCOME activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Host.WELCOME, tap.getComponent());
    }

    @Test
    public void screenThreadGetsTheScheduleWindowAndSuspendsTheWatchdogInsideIt() throws Exception {
        ScreenThread screen = ScreenThread.instance();
        assertTrue(screen.isAlive());
        // One slot from 00:00 to 00:01 on every day, 0 through 6.
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("00:00-00:01|0,1,2,3,4,5,6|true")));
        DutyTimeManager.updateClockSetting(app);
        Calendar off = (Calendar) Host.field(screen, "offTime");
        Calendar on = (Calendar) Host.field(screen, "onTime");
        // updateClockSetting hands ScreenThread an offTime in the future that comes before its
        // onTime.
        assertTrue(off.before(on) && off.getTimeInMillis() > System.currentTimeMillis());

        player.beat(true);
        // The window runs from a minute ago to an hour ahead, so now lies inside it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR, 1);
        screen.setPowerTime(start, end);
        try {
            // The thread notices the window on its own schedule, so this polls up to about 10
            // seconds.
            for (int i = 0; i < 100 && !(Boolean) Host.field(BeatThread.instance(), "beatSuspended"); i++) {
                Thread.sleep(100);
            }
            assertTrue("the watchdog was not suspended", (Boolean) Host.field(BeatThread.instance(), "beatSuspended"));
        } finally {
            // Cleared in finally so a failed assertion does not leave the window set for other
            // tests.
            screen.setPowerTime(null, null);
        }
    }
}
