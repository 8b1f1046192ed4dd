/*
 * Holds one duty span as on/off minutes counted from Sunday 00:00 and formats offsets as weekday
 * plus HH:mm, e.g. 1530 → 1530/1440=1 → MON, 1530%1440=90 → "MON 01:30".
 */
package com.obreria.receiver.tools;

public class DutyTime {
    public static final int HOUR = 60;
    public static final int DAY = 24 * HOUR;
    public static final int WEEK = 7 * DAY;
    public int on = 0;
    public int off = 0;

    @Override
    public String toString() {
        return toString(on) + " - " + toString(off);
    }

    public static String toString(int minute) {
        String[] strWeeks = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        int weeks = minute / DAY;
        minute %= DAY;
        return String.format("%s %02d:%02d", strWeeks[weeks], minute / 60, minute % 60);
    }
}
