/*
 * Checks for root by looking for an executable su, and runs one command at a time through su -c,
 * returning its exit value.
 */
package android.os.ky.Utils;

import java.io.File;

/**
 * root 状态与 root 命令
 */
public class Utils {

    /**
     * 系统路径中有 su 即为已 root
     */
    public static boolean isRoot() {
        String path = System.getenv("PATH");
        // The fixed system directories are searched after PATH; a null PATH leaves a leading empty
        // entry, which the isEmpty check skips.
        String dirs = (path == null ? "" : path) + ":/system/bin:/system/xbin:/sbin";
        for (String dir : dirs.split(":")) {
            if (!dir.isEmpty() && new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以 root 执行一条命令并等待结束
     *
     * @return 命令的退出值，无法执行时为 -1
     */
    public static int execFor7(String command) {
        try {
            // inheritIO sends the command's output to this process's own streams; a failed start
            // or an interrupted wait gives -1.
            return new ProcessBuilder("su", "-c", command).inheritIO().start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
