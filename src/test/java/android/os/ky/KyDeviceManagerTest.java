/*
 * Checks KyDeviceManager against the machine the tests run on, and checks which route it takes for
 * its calls. Each test first calls Host.boot, which registers the KY service stub and clears the
 * cached manager, so getInstance builds a fresh one. The helper test compares the results with
 * /proc files. The second test switches the service off and then on. The third checks the
 * default-launcher call.
 */
package android.os.ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.obreria.receiver.Host;
import com.obreria.stubs.KyDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KyDeviceManagerTest {

    @Test
    public void helpersAnswerWithThisMachinesValues() throws Exception {
        Application app = Host.boot();
        KyDeviceManager ky = KyDeviceManager.getInstance(app);

        long memKb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                memKb = Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        // The expected value is MemTotal in KiB divided by 1024², and the 0.01 tolerance covers
        // the two-decimal rounding of the text.
        assertEquals(memKb / (1024.0 * 1024), Double.parseDouble(ky.getRunningMemory().replace("GB", "")), 0.01);
        // File.getTotalSpace returns 0 for a path that does not exist, so the directory must be
        // created before the size can be above zero.
        Environment.getDataDirectory().mkdirs(); // the box's data partition
        assertTrue(ky.getInternalStorageMemory(), Double.parseDouble(ky.getInternalStorageMemory().replace("GB", "")) > 0);
        assertEquals(new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/osrelease"))).trim(), ky.getKernelVersion());
        assertTrue(ky.getFirmwareDate(), ky.getFirmwareDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Root status is expected to be true in the environment these tests run in.
        assertTrue(ky.getRootStatus());

        File shot = File.createTempFile("screen", ".png");
        // Deleting the new temp file leaves a unique free path, so the delete returning true below
        // shows that takeScreenshot wrote the file.
        shot.delete();
        ky.takeScreenshot(shot.getPath());
        assertTrue(shot.delete());
    }

    @Test
    public void anInstanceMadeBeforeTheServiceRegistersIsNotKept() throws Exception {
        Application app = Host.boot();
        // With the binder service marked unavailable, silent install is expected to fall back to a
        // SILENCE_INSTALL broadcast.
        ShadowServiceManager.setServiceAvailability("ky_device_management", false);
        KyDeviceManager.getInstance(app).silentInstallApk("/sdcard/player.apk");
        List<String> sent = Host.sentActions(app);
        assertEquals("android.intent.action.SILENCE_INSTALL", sent.get(sent.size() - 1));

        ShadowServiceManager.setServiceAvailability("ky_device_management", true);
        // A second getInstance, made once the service is back, must reach the stub, which logs
        // each call as its name and arguments.
        KyDeviceManager.getInstance(app).rebootNow();
        assertTrue(KyDeviceService.CALLS.toString(), KyDeviceService.CALLS.contains("rebootNow []"));
    }

    @Test
    public void theLauncherIsMadeDefaultWhenNoHomeWasChosenYet() throws Exception {
        Application app = Host.boot();
        // The player's WelcomeActivity is registered by Host.boot as a launcher activity.
        assertTrue(KyDeviceManager.getInstance(app).checkDefaultLauncher(Host.PLAYER, Host.WELCOME.getClassName()));
    }
}
