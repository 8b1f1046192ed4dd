package com.obreria.receiver.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Runs shell commands, in the root shell su when root is asked, else in sh.
 */
public class ShellUtils {
    private static final String TAG = "ShellUtils";

    public static int execCommand(String command, boolean isRoot) {
        return execCommand(Collections.singletonList(command), isRoot);
    }

    /**
     * Writes the commands to the shell one a line and waits for it.
     *
     * @return the shell's exit value, or -1 when it could not run
     */
    public static int execCommand(List<String> commands, boolean isRoot) {
        try {
            Process process = new ProcessBuilder(isRoot ? "su" : "sh").redirectErrorStream(true).start();
            try (OutputStream os = process.getOutputStream()) {
                for (String command : commands) {
                    os.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                }
                os.write("exit\n".getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream is = process.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = is.read(buffer)) != -1; ) {
                    output.write(buffer, 0, n);
                }
            }
            int result = process.waitFor();
            Log.i(TAG, commands + " -> " + result + " " + output.toString("UTF-8").trim());
            return result;
        } catch (Exception e) {
            Log.e(TAG, "execCommand " + commands, e);
            return -1;
        }
    }
}
