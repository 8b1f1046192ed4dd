/*
 * Sends broadcasts to the app's manifest receivers and checks what follows. After BOOT_COMPLETED,
 * the stored schedule must go to the box as a clear followed by a new on/off pair. ReceiverService
 * must start, and the player's welcome activity must be launched through the shell stub. A TOAST
 * broadcast must show its message.
 */
package com.obreria.receiver.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obreria.receiver.Host;
import com.obreria.receiver.service.ReceiverService;
import com.obreria.receiver.tools.DutyTimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
    }

    @Test
    public void bootHandsTheScheduleToTheBoxStartsTheServiceAndThePlayer() throws Exception {
        // The entry covers every day from 0 to 6, so a schedule is always found to hand on.
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("00:10-23:50|0,1,2,3,4,5,6|true")));
        app.getSharedPreferences("Boot", 0).edit().putBoolean("boot", true).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Running the main looper delivers the broadcast and lets the receivers run.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        List<String> actions = new ArrayList<>();
        Intent power = null;
        for (Intent intent : sent) {
            actions.add(intent.getAction());
            if ("android.intent.action.setpoweronoff".equals(intent.getAction())) {
                power = intent;
            }
        }
        int clear = actions.indexOf("android.intent.ClearOnOffTime");
        // indexOf gives -1 for a missing action, so clear must exist and come before
        // setpoweronoff.
        assertTrue(actions.toString(), clear >= 0 && clear < actions.indexOf("android.intent.action.setpoweronoff"));
        assertNotNull(power);
        assertEquals("com.adtv", power.getPackage());
        assertEquals(5, power.getIntArrayExtra("timeon").length);
        // Both the on and the off time travel as int arrays of five values.
        assertEquals(5, power.getIntArrayExtra("timeoff").length);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ReceiverService.class.getName(), service.getComponent().getClassName());
        // The first started service is ReceiverService, started with its class name as the action.
        assertEquals("com.obreria.receiver.service.ReceiverService", service.getAction());
        // The shell stub logs each command it is given to STUB_LOG, and the player is expected to
        // be launched with am start.
        assertTrue(Host.stubLog(), Host.stubLog().contains(
                "am start -n com.obreria.player/com.obreria.player.activity.WelcomeActivity"));
    }

    @Test
    public void toastShowsTheMessage() {
        // The "message" extra of the TOAST broadcast is the text shown in the toast.
        app.sendBroadcast(new Intent("qihang.intent.action.TOAST").putExtra("message", "hello box"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello box", ShadowToast.getTextOfLatestToast());
    }
}
