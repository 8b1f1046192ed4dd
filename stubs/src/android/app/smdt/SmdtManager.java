/*
 * Stand-in for the SMDT box's framework class android.app.smdt.SmdtManager (part of the box's
 * firmware, not rebuilt here). It holds only the members the app calls: each request is recorded
 * in REQUESTS, and the screenshot is a plain one-colour Bitmap of the display's size.
 */
package android.app.smdt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmdtManager {
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private SmdtManager() {
    }

    public static SmdtManager create(Context context) {
        return new SmdtManager();
    }

    public int smdtWatchDogEnable(char enable) {
        REQUESTS.add("watchdog " + (int) enable);
        return 0;
    }

    public int watchDogFeed() {
        REQUESTS.add("feed");
        return 0;
    }

    public void shutDown() {
        REQUESTS.add("shutdown");
    }

    public void smdtReboot(String reason) {
        REQUESTS.add("reboot " + reason);
    }

    public void smdtSilentInstall(String path, Context context) {
        REQUESTS.add("install " + path);
    }

    public Bitmap smdtScreenShot(Context context) {
        REQUESTS.add("screenshot");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
