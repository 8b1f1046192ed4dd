package com.obreria.receiver;

import android.app.Application;
import android.content.Intent;

import com.obreria.receiver.activity.QHActivity;
import com.obreria.receiver.service.QHService;
import com.obreria.receiver.tools.DutyTimeManager;
import com.obreria.stubs.KyDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts the app as the box does: BOOT_COMPLETED to the manifest's receivers, the services they
 * start, then QHActivity by an explicit intent. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = Host.boot();
        // What the player stored before: its power schedule and the Boot flag.
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("08:00-20:00|1,2,3,4,5|true", "09:00-18:00|6,7|true")));
        app.getSharedPreferences("Boot", 0).edit().putBoolean("boot", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.runStartedServices(app);
        Intent open = new Intent().setClassName(app, QHActivity.class.getName());
        Robolectric.buildActivity(QHActivity.class, open).setup();
        Host.runStartedServices(app);
        System.out.println("KY box was asked: " + KyDeviceService.CALLS);
        System.out.println("kte tools service is bound: " + (QHService.iTools != null));
        System.out.print("Shell programs were asked:\n" + Host.stubLog());
    }
}
