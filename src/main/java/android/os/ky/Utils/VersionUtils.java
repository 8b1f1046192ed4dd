/*
 * Gives the model, kernel release, build display string and build date, taken from Build and the
 * os.version property.
 */
package android.os.ky.Utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备型号与版本信息
 */
public class VersionUtils {

    public static String getAndroidModle() {
        return Build.MODEL;
    }

    /**
     * 内核版本，如 "6.1.0-18-amd64"
     */
    public static String getKernelVersion() {
        return System.getProperty("os.version", "");
    }

    public static String getSystemVersionInfo() {
        return Build.DISPLAY;
    }

    /**
     * 固件编译日期
     */
    public static String getFirmwareDate() {
        // Build.TIME is in milliseconds; the date follows the default time zone, so the shown day
        // can differ between zones.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Build.TIME));
    }
}
