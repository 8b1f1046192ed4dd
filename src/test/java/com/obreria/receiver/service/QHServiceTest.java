/*
 * Tests QHService started as a foreground service, and the QHHandler branches reached by
 * broadcasting intents that the service's registered QHReceiver picks up. setUp boots the host,
 * starts the service, takes the first started service and clears the broadcasts it sent, so each
 * test sees only its own. send clears again before every broadcast and returns the actions
 * Host.sentActions reports after it. Results are read from the "duty" preferences, sent actions,
 * toasts, KteTools.REQUESTS, BeatThread's beatSuspended field, started activities and the Bundles
 * that provide returns.
 */
package com.obreria.receiver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.obreria.receiver.Host;
import com.obreria.receiver.receiver.QHReceiver;
import com.obreria.receiver.utils.QHHandler;
import com.obreria.stubs.KteTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** QHService with the kte tools service, and QHHandler reached through QHReceiver. */
@RunWith(RobolectricTestRunner.class)
public class QHServiceTest {
    private Application app;
    private QHService service;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        app.startForegroundService(new Intent(app, QHService.class));
        // Takes element 0, so this expects QHService to be the first service that
        // runStartedServices returns.
        service = (QHService) Host.runStartedServices(app).get(0);
        // Drops the broadcasts sent while the service started, so no test asserts on them.
        shadowOf(app).clearBroadcastIntents();
    }

    private List<String> send(Intent intent) {
        // Cleared before sending, so the returned list holds only what this one broadcast caused.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(intent);
        return Host.sentActions(app);
    }

    @Test
    public void runsInTheForegroundHoldingToolsWatchdogAndReceiver() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("channelId", notification.getChannelId());
        assertTrue(QHService.iTools instanceof KteTools);
        assertTrue(BeatThread.instance().isAlive());
        // The flag is ORed over every registered receiver, so one QHReceiver whose filter has the
        // POWER action is enough to pass.
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof QHReceiver
                    && wrapper.getIntentFilter().hasAction("qihang.intent.action.POWER");
        }
        assertTrue(registered);
    }

    @Test
    public void timeAndScheduleBranches() {
        // One slot in the form span|day numbers|enabled, here 08:00 to 20:00 on days 1, 2 and 3.
        List<String> power = Arrays.asList("08:00-20:00|1,2,3|true");
        List<String> sent = send(new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(power)));
        // Compared as sets, so the order in which the slots are stored does not matter.
        assertEquals(new HashSet<>(power), app.getSharedPreferences("duty", 0).getStringSet("time", null));
        assertTrue(sent.toString(), sent.contains("android.intent.action.setpoweronoff"));

        assertTrue(send(new Intent("qihang.intent.action.REFRESH_POWER")).contains("android.intent.action.setpoweronoff"));

        // time_array is read as year, month, day, hour, minute, second: {2030, 1, 2, 3, 4, 5}
        // gives the toast "set time: 2030-01-02 03:04:05", and a REFRESH_POWER broadcast follows.
        sent = send(new Intent("qihang.intent.action.SET_TIME").putExtra("time_array", new int[]{2030, 1, 2, 3, 4, 5}));
        assertTrue(sent.toString(), sent.contains("qihang.intent.action.REFRESH_POWER"));
        assertTrue(ShadowToast.showedToast("set time: 2030-01-02 03:04:05"));
    }

    @Test
    public void deviceBranchesReachTheTools() {
        send(new Intent("qihang.intent.action.REBOOT"));
        send(new Intent("qihang.intent.action.SHUTDOWN"));
        send(new Intent("qihang.intent.action.INSTALL_APK").putExtra("apk_full_path", "/sdcard/player.apk"));
        // REQUESTS keeps the calls in order; the install entry carries the path, then "true".
        assertEquals(Arrays.asList("reboot", "shutdown", "install /sdcard/player.apk true"), KteTools.REQUESTS);
    }

    @Test
    public void playerBranches() throws Exception {
        send(new Intent("qihang.intent.action.TIMEONLINE").putExtra("enable", false));
        assertTrue((Boolean) Host.field(BeatThread.instance(), "beatSuspended"));
        // With no enable extra the beat resumes, so a missing extra acts as true.
        send(new Intent("qihang.intent.action.TIMEONLINE"));
        assertFalse((Boolean) Host.field(BeatThread.instance(), "beatSuspended"));

        send(new Intent("qihang.intent.action.STARTUP_PLAYER"));
        assertEquals(Host.WELCOME, shadowOf(app).getNextStartedActivity().getComponent());

        send(new Intent("qihang.intent.action.TOAST").putExtra("message", "from the player"));
        assertEquals("from the player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootStartsTheServiceAndSetsTheSchedule() {
        // Stores a schedule first so the boot branch has something to hand on.
        QHHandler.getHandler().receive(app, new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(Arrays.asList("08:00-20:00|1,2,3|true"))));
        // Clears the POWER broadcasts so the indexes below count only what the boot caused.
        shadowOf(app).clearBroadcastIntents();
        new QHReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(QHService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Index 1: the second broadcast after boot must be setpoweronoff; the first is not
        // checked.
        assertEquals("android.intent.action.setpoweronoff", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void provideAnswers() {
        QHHandler handler = QHHandler.getHandler();
        // The device id is the MAC address that KteTools reports.
        assertEquals(new KteTools().getMACaddress(), handler.provide("getDeviceId", null, null, app).getString("result"));

        Bundle work = handler.provide("getWorkDirectory", null, null, app).getBundle("result");
        assertEquals(Arrays.asList("sdcard", "innersdcard", "innersdcard2"), Arrays.asList(work.getStringArray("name")));
        assertEquals("/storage/emulated/0", work.getStringArray("path")[1]);

        // An empty path gives a Bundle without any "result" key, not a false result.
        assertFalse(handler.provide("shouldClean", "", null, app).containsKey("result"));
        // 100 blocks with 50 free and 50 available: a disk half full already counts as needing a
        // clean.
        ShadowStatFs.registerStats("/media/full", 100, 50, 50);
        assertTrue(handler.provide("shouldClean", "/media/full", null, app).getBoolean("result"));

        Bitmap screenshot = handler.provide("screenshot", null, null, app).getParcelable("result");
        assertEquals(1920, screenshot.getWidth());
        // The time is passed as a string of epoch milliseconds, here one minute ahead of now, and
        // the result is true.
        assertTrue(handler.provide("setTimeMilliseconds", String.valueOf(System.currentTimeMillis() + 60_000), null, app)
                .getBoolean("result"));
    }
}
