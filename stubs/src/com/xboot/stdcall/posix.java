/*
 * Stand-in for the SMDT box's MCU calls com.xboot.stdcall.posix (JNI into the box's firmware, not
 * rebuilt here). It opens no device: each power-on/off time the app hands to an open descriptor
 * is recorded in TIMES.
 */
package com.xboot.stdcall;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class posix {
    public static final List<String> TIMES = new CopyOnWriteArrayList<>();
    private static final Map<Integer, String> OPEN = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FD = new AtomicInteger(3);

    public static int open(String path, int flags, int mode) {
        int fd = NEXT_FD.getAndIncrement();
        OPEN.put(fd, path);
        return fd;
    }

    public static int poweronoff(byte onHour, byte onMinute, byte offHour, byte offMinute, byte item, int fd) {
        String path = OPEN.get(fd);
        if (path == null) {
            return -1;
        }
        TIMES.add(String.format("%s on %02d:%02d off %02d:%02d item %d", path, onHour, onMinute, offHour, offMinute, item));
        return 0;
    }

    public static int close(int fd) {
        return OPEN.remove(fd) == null ? -1 : 0;
    }
}
