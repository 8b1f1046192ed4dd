/*
 * Drives HJSService through its AIDL interface, as the player would. setUp boots the host, sets
 * the local clock to noon, and puts in place an alarm-service proxy that records clock changes.
 * The service is then created and bound. The tests check the stored power schedule, the clock,
 * reboot, shutdown and install intents, the storage check, the device identity and the boot flag.
 */
package com.obreria.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IAlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** HJSService, the player's binder on the RK3288 box; the local clock reads noon. */
@RunWith(RobolectricTestRunner.class)
public class HJSServiceTest {
    /**
     * useNoon changes the default time zone, and this rule sets it back after each test.
     */
    @Rule
    public final TestRule zone = Host.keepsTimeZone();
    /**
     * Holds each millisecond value passed to the alarm service's setTime, in call order.
     */
    private final List<Long> clock = new CopyOnWriteArrayList<>();
    private Application app;
    private IReceiverAidl player;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        Host.useNoon();
        // The system's alarm service, which sets the clock: it records the times it is given.
        ShadowServiceManager.addBinderService(Context.ALARM_SERVICE, IAlarmManager.class, (IAlarmManager) Proxy.newProxyInstance(
                IAlarmManager.class.getClassLoader(), new Class<?>[]{IAlarmManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setTime")) {
                        clock.add((Long) args[0]);
                    }
                    // Boolean methods answer true and every other method answers null.
                    return method.getReturnType() == boolean.class ? (Object) true : null;
                }));
        Intent intent = new Intent().setClassName(app, HJSService.class.getName());
        // Wrapping the binder from onBind with Stub.asInterface makes each call go through the
        // AIDL interface.
        player = IReceiverAidl.Stub.asInterface(Robolectric.buildService(HJSService.class, intent).create().get().onBind(intent));
    }

    @Test
    public void setPowerStoresTheListAndTheNextOnAndOffTimes() throws Exception {
        // DAY_OF_WEEK minus one gives 0 for Sunday up to 6 for Saturday; mapping 0 to 7 gives the
        // schedule's numbering of 1 for Monday through 7 for Sunday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String day = String.valueOf(today == 0 ? 7 : today);
        player.setPower(new ArrayList<>(Arrays.asList("14:00-15:00|" + day + "|true", "09:00-10:00|1,2|false")));

        ContentResolver settings = app.getContentResolver();
        // The entries are stored joined by '#', in the order given.
        assertEquals("14:00-15:00|" + day + "|true#09:00-10:00|1,2|false", Settings.Secure.getString(settings, "hf_power_data"));
        Calendar on = Calendar.getInstance();
        on.set(Calendar.HOUR_OF_DAY, 14);
        on.set(Calendar.MINUTE, 0);
        on.set(Calendar.SECOND, 0);
        on.set(Calendar.MILLISECOND, 0);
        // With the clock at noon, the next on time is 14:00 today from the first entry, stored in
        // milliseconds.
        assertEquals(on.getTimeInMillis(), Settings.System.getLong(settings, "hf_on_time"));
        // The off time is stored in seconds: the on time in seconds plus 3600, which is 15:00.
        assertEquals(on.getTimeInMillis() / 1000 + 3600, Settings.System.getLong(settings, "hf_off_time"));
    }

    @Test
    public void setTimeRebootShutdownAndInstall() throws Exception {
        long time = System.currentTimeMillis() + 3_600_000L;
        player.setTime(time);
        // The proxy must have seen exactly one setTime, with the very value sent.
        assertEquals(Arrays.asList(time), clock);

        player.reboot();
        Intent reboot = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.REBOOT", reboot.getAction());
        // Reboot is the first broadcast, and it must carry nowait=1.
        assertEquals(1, reboot.getIntExtra("nowait", 0));

        player.shutdown();
        Intent shutdown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.internal.intent.action.REQUEST_SHUTDOWN", shutdown.getAction());
        // The default of true makes a missing KEY_CONFIRM extra fail the test, so the extra must
        // be present and false.
        assertFalse(shutdown.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));

        player.install("/sdcard/player.apk");
        // Install is the second broadcast, sent by name to the package installer with the APK path
        // in path_name.
        Intent install = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("install.application", install.getAction());
        assertEquals("/sdcard/player.apk", install.getStringExtra("path_name"));
        assertEquals("com.android.packageinstaller", install.getComponent().getPackageName());
    }

    @Test
    public void storageDeviceIdVersionAndBootFlag() throws Exception {
        File sdcard = Files.createTempDirectory("sdcard").toFile();
        Files.write(new File(sdcard, "video.mp4").toPath(), new byte[40_000]);
        // 10 free blocks of 4096 bytes give 40,960 bytes, so cleaning is expected with the
        // 40,000-byte video in the folder.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10); // 40,960 bytes free
        assertTrue(player.shouldClean(sdcard.getPath()));
        // With 20 blocks, or 81,920 bytes, free, the same folder no longer calls for cleaning.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 20);
        assertFalse(player.shouldClean(sdcard.getPath()));
        assertFalse(player.shouldClean("/mnt/usb/video"));

        assertArrayEquals(new String[]{"sdcard"}, player.getName());
        assertArrayEquals(new String[]{"/mnt/sdcard"}, player.getPath());

        String cpuinfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
        String serial = null;
        for (String line : cpuinfo.split("\n")) {
            if (line.startsWith("Serial")) {
                // The expected id is the text after the colon on the last "Serial" line of
                // /proc/cpuinfo, and stays null when there is no such line.
                serial = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        assertEquals(serial, player.getDeviceId());
        assertEquals("HJS-RK3288A-2.1", player.getVersion());

        assertTrue(player.observerBoot(true));
        // observerBoot(true) must leave the flag in the "Boot" preferences.
        assertTrue(app.getSharedPreferences("Boot", 0).getBoolean("boot", false));
    }
}
