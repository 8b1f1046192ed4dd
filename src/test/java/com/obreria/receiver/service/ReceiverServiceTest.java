/*
 * Tests ReceiverService through its AIDL interface, bound the way a player binds it: by resolving
 * the service's manifest action in this package. Each IReceiverAidl call is judged by its effects:
 * the "duty" and "Boot" preferences, the broadcast actions, KyDeviceService.CALLS, the shell
 * commands in Host.stubLog(), the file permissions of an installed apk, BeatThread's fields and
 * the returned screenshot.
 */
package com.obreria.receiver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.obreria.receiver.Host;
import com.obreria.receiver.IReceiverAidl;
import com.obreria.stubs.KyDeviceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {
    private Application app;
    private IReceiverAidl player;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        player = bind(app);
    }

    /** Binds ReceiverService as the player does: through its manifest action. */
    static IReceiverAidl bind(Application app) {
        Intent intent = new Intent("com.obreria.receiver.service.ReceiverService").setPackage(app.getPackageName());
        // resolveService returns null when no service in the package declares this action, and the
        // next line then throws.
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        intent.setClassName(app, resolved.serviceInfo.name);
        // create() runs onCreate; onBind is then called directly on the service instead of going
        // through bindService.
        ReceiverService service = Robolectric.buildService(ReceiverService.class, intent).create().get();
        return IReceiverAidl.Stub.asInterface(service.onBind(intent));
    }

    @Test
    public void setPowerStoresTheListAndSchedulesFromIt() throws Exception {
        // Two slots, the second one disabled; the whole list is still stored.
        List<String> power = Arrays.asList("08:00-12:00|1,2,3|true", "13:00-18:00|4,5|false");
        player.setPower(new ArrayList<>(power));

        assertEquals(new HashSet<>(power), app.getSharedPreferences("duty", 0).getStringSet("time", null));
        List<String> actions = Host.sentActions(app);
        // containsAll ignores order: the old on/off times are cleared and a new setpoweronoff is
        // sent.
        assertTrue(actions.toString(), actions.containsAll(Arrays.asList(
                "android.intent.ClearOnOffTime", "android.intent.action.setpoweronoff")));
    }

    @Test
    public void setTimeSetsTheClockToastsAndSchedulesAgain() throws Exception {
        player.setPower(new ArrayList<>(Arrays.asList("08:00-12:00|1,2,3|true")));
        // Cleared so index 0 below is the first broadcast caused by setTime.
        shadowOf(app).clearBroadcastIntents();

        player.setTime(System.currentTimeMillis() + 60_000);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // setTime first broadcasts a TOAST whose message carries the result, "set time
        // result:true", and then sends the schedule again.
        assertEquals("qihang.intent.action.TOAST", sent.get(0).getAction());
        assertEquals("set time result:true", sent.get(0).getStringExtra("message"));
        assertTrue(Host.sentActions(app).contains("android.intent.action.setpoweronoff"));
    }

    @Test
    public void rebootShutdownAndFirmwareReachTheKyService() throws Exception {
        player.reboot();
        player.shutdown();
        player.updateFirmware("/sdcard/update.zip");
        // Each CALLS entry is the method name followed by its argument list in brackets, in call
        // order.
        assertEquals(Arrays.asList("rebootNow []", "shutDownNow []", "upgradeSystem [/sdcard/update.zip]"),
                KyDeviceService.CALLS);
    }

    @Test
    public void installRunsPmInTheRootShellThenReboots() throws Exception {
        // A real file, so the install succeeds and its follow-up steps run.
        File apk = File.createTempFile("player", ".apk");
        apk.deleteOnExit();
        player.install(apk.getPath());
        assertTrue(Host.stubLog(), Host.stubLog().contains("pm install -r " + apk.getPath()));
        // After the install the apk is no longer writable by others.
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        // A successful install reboots exactly once.
        assertEquals(KyDeviceService.CALLS.toString(), 1, Collections.frequency(KyDeviceService.CALLS, "rebootNow []"));
    }

    @Test
    public void failingInstallGivesNoReboot() throws Exception {
        // The pm command is still run for a missing file, but no reboot follows.
        player.install("/nowhere/player.apk");
        assertTrue(Host.stubLog(), Host.stubLog().contains("pm install -r /nowhere/player.apk"));
        assertFalse(KyDeviceService.CALLS.toString(), KyDeviceService.CALLS.contains("rebootNow []"));
    }

    @Test
    public void beatDrivesTheWatchdogAndObserverBootStoresTheFlag() throws Exception {
        BeatThread watchdog = BeatThread.instance();
        // beat(false) suspends the watchdog; beat(true) resumes it and also sets bootAction.
        player.beat(false);
        assertTrue((Boolean) Host.field(watchdog, "beatSuspended"));
        player.beat(true);
        assertFalse((Boolean) Host.field(watchdog, "beatSuspended"));
        assertTrue((Boolean) Host.field(watchdog, "bootAction"));

        // observerBoot returns true and stores the flag under "boot" in the "Boot" preferences.
        assertTrue(player.observerBoot(true));
        assertTrue(app.getSharedPreferences("Boot", 0).getBoolean("boot", false));
    }

    @Test
    public void deviceIdNamesPathsAndCleaning() throws Exception {
        // A relative path, so the file is made under the working directory; the finally block
        // removes it so no later test reads it.
        File address = new File("sys/class/net/eth0/address");
        address.getParentFile().mkdirs();
        Files.write(address.toPath(), "aa:bb:cc:0d:ee:ff\n".getBytes());
        try {
            // "aa:bb:cc:0d:ee:ff\n" becomes "AABBCC0DEEFF": the colons and newline are dropped and
            // the letters upper-cased.
            assertEquals("AABBCC0DEEFF", player.getDeviceId());
        } finally {
            address.delete();
        }
        assertArrayEquals(new String[]{"sdcard", "innersdcard", "innersdcard2"}, player.getName());
        assertEquals("/storage/emulated/0", player.getPath()[1]);

        // 50 of 100 blocks available gives true and 70 of 100 gives false, so the clean threshold
        // lies between half and 70 percent free.
        ShadowStatFs.registerStats("/media/full", 100, 50, 50);
        ShadowStatFs.registerStats("/media/roomy", 100, 70, 70);
        assertTrue(player.shouldClean("/media/full"));
        assertFalse(player.shouldClean("/media/roomy"));
    }

    @Test
    public void getBitmapReturnsTheScreenshotAtItsSize() throws Exception {
        Bitmap screenshot = player.getBitmap();
        assertNotNull(screenshot);
        assertEquals(1920, screenshot.getWidth());
        assertEquals(1080, screenshot.getHeight());
        // The screenshot is taken with screencap into /mnt/sdcard/Picture/screenshot.png, and the
        // Bitmap is 1920 by 1080.
        assertTrue(Host.stubLog().contains("screencap -p /mnt/sdcard/Picture/screenshot.png"));
    }
}
