/*
 * Reports the device's total RAM, read from the MemTotal line of /proc/meminfo, and the total size
 * of the data partition, both as text in gibibytes with two decimals and a dot, such as "7.68GB".
 */
package android.os.ky.Utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * 设备内存与存储容量
 */
public class StorageUtils {

    /**
     * 运行内存容量，取自 /proc/meminfo 的 MemTotal
     */
    public static String getRealMeoSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // Stripping every non-digit turns "MemTotal:  8048000 kB" into 8048000; times
                    // 1024 gives bytes, which toGb prints as 7.68GB.
                    long kb = Long.parseLong(line.replaceAll("\\D", ""));
                    return toGb(kb * 1024);
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // An unreadable file, a non-numeric value or no MemTotal line all give the empty string.
        return "";
    }

    /**
     * 内部存储容量，即数据分区的总大小
     */
    public static String getRealSizeOfNand() {
        return toGb(Environment.getDataDirectory().getTotalSpace());
    }

    private static String toGb(long bytes) {
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
