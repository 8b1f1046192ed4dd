/*
 * Tests the SmdtService lifecycle against the calls recorded in SmdtManager.REQUESTS: starting it
 * enables the box watchdog and feeds it, 30 seconds of main-looper time without a player start
 * broadcasts RESETPLAYER, and destroying it disables the watchdog. A second service created in the
 * same process must again find DogThread and BeatThread alive.
 */
package com.obreria.receiver.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.smdt.SmdtManager;
import android.os.Looper;

import com.obreria.receiver.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmdtServiceTest {

    @Test
    public void watchdogRunsAndThePlayerIsResetAfter30sWithoutAStart() throws Exception {
        Application app = Host.boot();
        // REQUESTS is static, so earlier tests' entries are cleared first.
        SmdtManager.REQUESTS.clear();
        ServiceController<SmdtService> service = Robolectric.buildService(SmdtService.class).create().startCommand(0, 1);
        assertTrue(BeatThread.instance().isAlive());
        // The feed comes from another thread, so this polls up to 400 times 100 ms, about 40
        // seconds.
        for (int i = 0; i < 400 && !SmdtManager.REQUESTS.contains("feed"); i++) {
            Thread.sleep(100);
        }
        // The first two requests must be "watchdog 1" and "feed", in either order.
        assertTrue(SmdtManager.REQUESTS.toString(), SmdtManager.REQUESTS.subList(0, 2).containsAll(
                java.util.Arrays.asList("watchdog 1", "feed")));

        // Advances the main looper's clock by 30 seconds so the delayed reset runs without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(Host.sentActions(app).contains("qihang.intent.action.RESETPLAYER"));

        service.destroy();
        // Destroy turns the watchdog off with "watchdog 0".
        assertTrue(SmdtManager.REQUESTS.toString(), SmdtManager.REQUESTS.contains("watchdog 0"));

        ServiceController<SmdtService> again = Robolectric.buildService(SmdtService.class).create(); // in the same process
        assertTrue(DogThread.instance().isAlive());
        assertTrue(BeatThread.instance().isAlive());
        again.destroy();
    }
}
