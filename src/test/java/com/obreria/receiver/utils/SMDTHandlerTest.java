/*
 * Tests SMDTHandler's broadcast branches and provide answers, with the box's side recorded in
 * SmdtManager.REQUESTS and posix.TIMES; both static lists are cleared in setUp. The clock reads
 * noon and the rule restores the time zone. computedTimes builds the expected McuCom line from
 * DutyTimeGroup for SLOTS at the current time, so the tests compare the handler against the
 * group's own computation rather than fixed times.
 */
package com.obreria.receiver.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.smdt.SmdtManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.obreria.receiver.Host;
import com.obreria.receiver.service.BeatThread;
import com.obreria.receiver.tools.DutyTimeHelper;
import com.obreria.www.models.dutytime.DutyTimeGroup;
import com.xboot.stdcall.posix;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** SMDTHandler with the SMDT box's stand-ins; the local clock reads noon. */
@RunWith(RobolectricTestRunner.class)
public class SMDTHandlerTest {
    @Rule
    public final TestRule zone = Host.keepsTimeZone();
    /**
     * One slot covering every day from 08:00 to 20:00, plus a malformed entry that is dropped on
     * save.
     */
    private static final List<String> SLOTS = Arrays.asList("08:00-20:00|1,2,3,4,5,6,7|true", "bad");
    private Application app;
    private SMDTHandler handler;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
        Host.useNoon();
        handler = SMDTHandler.getHandler();
        SmdtManager.REQUESTS.clear();
        posix.TIMES.clear();
    }

    private void receive(String action) {
        handler.receive(app, new Intent(action));
    }

    private String computedTimes() {
        DutyTimeGroup group = new DutyTimeGroup();
        group.setList(new ArrayList<>(SLOTS));
        // The duty time for the current moment, which setUp fixed at noon.
        DutyTimeHelper.SMDTDutyTime t = group.getDutyTime(Calendar.getInstance());
        // The expected line: on hh:mm, off hh:mm, then "item 3".
        return String.format("/dev/McuCom on %02d:%02d off %02d:%02d item 3", t.on_h, t.on_m, t.off_h, t.off_m);
    }

    @Test
    public void powerStoresTheListAndHandsTheTimesToTheMcu() {
        handler.receive(app, new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(SLOTS)));
        // Only the valid slot is stored under "timeDuration" in the "smdt" preferences.
        assertEquals(new HashSet<>(SLOTS.subList(0, 1)), app.getSharedPreferences("smdt", 0).getStringSet("timeDuration", null));
        assertEquals(Arrays.asList(computedTimes()), posix.TIMES);

        // A list whose only slot is disabled shows the toast "power:none" and hands the MCU zero
        // times with item 0, the second TIMES entry.
        handler.receive(app, new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(Arrays.asList("08:00-20:00|1,2|false"))));
        assertEquals("power:none", ShadowToast.getTextOfLatestToast());
        assertEquals("/dev/McuCom on 00:00 off 00:00 item 0", posix.TIMES.get(1));
    }

    @Test
    public void bootTimeAndRefreshBranchesHandTheStoredScheduleToTheMcu() {
        handler.receive(app, new Intent("qihang.intent.action.POWER")
                .putStringArrayListExtra("power_string", new ArrayList<>(SLOTS)));
        // Cleared so the final check counts only boot, refresh and set time.
        posix.TIMES.clear();
        receive(Intent.ACTION_BOOT_COMPLETED);
        // Boot also broadcasts TIMEONLINE.
        assertTrue(Host.sentActions(app).contains("qihang.intent.action.TIMEONLINE"));
        receive("qihang.intent.action.REFRESH_POWER");
        handler.receive(app, new Intent("qihang.intent.action.SET_TIME")
                .putExtra("time_array", new int[]{2030, 1, 2, 3, 4, 5}));
        assertTrue(ShadowToast.showedToast("set time: 2030-01-02 03:04:05"));
        // Each of the three branches hands the MCU the same computed line once.
        assertEquals(Arrays.asList(computedTimes(), computedTimes(), computedTimes()), posix.TIMES);
    }

    @Test
    public void deviceBranchesReachTheSmdtManager() throws Exception {
        receive("qihang.intent.action.REBOOT");
        receive("qihang.intent.action.SHUTDOWN");
        File apk = File.createTempFile("player", ".apk");
        apk.deleteOnExit();
        // The first install names a real file, the second a missing one.
        handler.receive(app, new Intent("qihang.intent.action.INSTALL_APK").putExtra("apk_full_path", apk.getPath()));
        handler.receive(app, new Intent("qihang.intent.action.INSTALL_APK").putExtra("apk_full_path", "/nowhere/player.apk"));
        // The order shows the real file is installed by pm and followed by "reboot reboot", while
        // the missing file goes to SmdtManager as an install request with no reboot.
        assertEquals(Arrays.asList("reboot reboot", "shutdown", "reboot reboot", "install /nowhere/player.apk"),
                SmdtManager.REQUESTS);
        assertTrue(Host.stubLog().contains("pm install -r " + apk.getPath()));
        // After the install the apk is no longer writable by others.
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void playerBranches() throws Exception {
        handler.receive(app, new Intent("qihang.intent.action.TIMEONLINE").putExtra("enable", false));
        assertTrue(suspended());
        receive("qihang.intent.action.TIMEONLINE");
        assertFalse(suspended());

        receive("qihang.intent.action.STARTUP_PLAYER");
        assertEquals(Host.WELCOME, shadowOf(app).getNextStartedActivity().getComponent());

        handler.receive(app, new Intent("qihang.intent.action.TOAST").putExtra("message", "smdt says"));
        assertEquals("smdt says", ShadowToast.getTextOfLatestToast());
    }

    private static boolean suspended() throws ReflectiveOperationException {
        return (Boolean) Host.field(BeatThread.instance(), "beatSuspended");
    }

    @Test
    public void provideAnswers() {
        // The device id is 12 upper-case hex digits.
        assertTrue(handler.provide("getDeviceId", null, null, app).getString("result").matches("[0-9A-F]{12}"));

        Bundle work = handler.provide("getWorkDirectory", null, null, app).getBundle("result");
        // This handler reports two work directories, /mnt/extsd and /mnt/sdcard.
        assertArrayEquals(new String[]{"sdcard", "innersdcard"}, work.getStringArray("name"));
        assertArrayEquals(new String[]{"/mnt/extsd", "/mnt/sdcard"}, work.getStringArray("path"));

        assertFalse(handler.provide("shouldClean", "", null, app).containsKey("result"));
        // 80 of 100 blocks available is not low enough to clean.
        ShadowStatFs.registerStats("/mnt/extsd", 100, 80, 80);
        assertFalse(handler.provide("shouldClean", "/mnt/extsd", null, app).getBoolean("result"));

        Bitmap screenshot = handler.provide("screenshot", null, null, app).getParcelable("result");
        // The screenshot is as wide as the display, and it is the only request made of
        // SmdtManager.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, screenshot.getWidth());
        assertEquals(Arrays.asList("screenshot"), SmdtManager.REQUESTS);
    }
}
