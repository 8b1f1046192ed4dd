/*
 * Turns a daily duty window into countdowns in minutes, split into the hour and minute bytes of an
 * SMDTDutyTime. Off is the wait until power-off. On is counted from that power-off to the next
 * power-on, or from now when no power-off is set. One path parses an "HH:mm-HH:mm" string and the
 * other works from the current and next DutyTime models; fields left unset keep their three-minute
 * default.
 */
package com.obreria.receiver.tools;

import java.util.Calendar;

public class DutyTimeHelper {

    /*type of time , base is minute
    *eg 19:30-08:30 means
    * time_start_on=19*60+30
    * time_start_off= 8*60+30
    *  */
    public static SMDTDutyTime getDutyTime(String timestring) {
        SMDTDutyTime time = new SMDTDutyTime();
        String[] res = timestring.split("-");
        int time_start_on, time_start_off;
        String[] startarr = res[0].split(":");
        String[] endarr = res[1].split(":");
        time_start_on = Integer.valueOf(startarr[0]) * 60 + Integer.valueOf(startarr[1]);
        time_start_off = Integer.valueOf(endarr[0]) * 60 + Integer.valueOf(endarr[1]);
        Calendar ca = Calendar.getInstance();
        int now = ca.get(Calendar.HOUR_OF_DAY) * 60 + ca.get(Calendar.MINUTE);

        // Same-day window, e.g. "08:00-18:00" at 10:00: start 480 and end 1080 contain now 600, so
        // on = 1920 - 1080 = 840 (14:00) and off = 1080 - 600 = 480 (8:00).
        if (time_start_on < time_start_off) {
            if (time_start_on <= now && now < time_start_off) {//这个时刻在关机时间段，设置关机在开机之前
                time_start_on = 24 * 60 + time_start_on;
                time.setOnTime(time_start_on - time_start_off);
                time.setOffTime(time_start_off - now);
            } else if (now >= time_start_off) {
                time.setOnTime(24 * 60 + time_start_on - now);
            } else {
                time.setOnTime(time_start_on - now);
            }
        } else if (time_start_on > time_start_off) {
            if (now < time_start_off) {
                time.setOnTime(time_start_on - time_start_off);
                time.setOffTime(time_start_off - now);
            } else if (now >= time_start_on) {
                time.setOnTime(24 * 60 + time_start_on - (24 * 60 + time_start_off));
                time.setOffTime(24 * 60 + time_start_off - now);
            } else {
                time.setOnTime(time_start_on - now);
            }
        } else {
            // Equal start and end return null, which callers must check for.
            time = null;
        }
        return time;
    }




    /**
     * True once the window's start is three minutes or less ahead of now, including any start
     * already passed; any exception, such as a null time, gives false.
     */
    private static boolean isDarDutyTime(com.obreria.www.models.dutytime.DutyTime time,Calendar ca) {
        try {
            int now = ca.get(Calendar.HOUR_OF_DAY) * 60 + ca.get(Calendar.MINUTE);
            int time_start_on = (time.timeonHour) * 60 + time.timeonMin;
            int res = time_start_on - now;
            return res <= 3;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Near or inside the current window, off counts to its end and on is the next window's start
     * minus now minus off; otherwise only on is set. An off above 127*60 = 7620 becomes 127:00
     * with on 127:03. An exception leaves whatever was set so far, and the result is never null.
     */
    public static SMDTDutyTime getDutyTime(com.obreria.www.models.dutytime.DutyTime currentdate,com.obreria.www.models.dutytime.DutyTime nextdate,Calendar cal) {
        SMDTDutyTime time = new SMDTDutyTime();
        try {
            int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            if(isDarDutyTime(currentdate,cal)){
                int time_start_off = (currentdate.timeoffHour) * 60 + currentdate.timeoffMin;
                int off = time_start_off-now;
                int on = nextdate.timeonHour*60+nextdate.timeonMin - now-off;
                if(off> 127*60){
                    off = 127*60;
                    on = off + 3;
                }
                time.setOffTime(off);
                time.setOnTime(on);
            }
            else {
                int time_start_on = (currentdate.timeonHour) * 60 + currentdate.timeonMin;
                // Like off above, capped at the 127 hours that a byte holds.
                time.setOnTime(Math.min(time_start_on - now, 127*60));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Fields that are never set stay at 0:03.
     */
    public static class SMDTDutyTime {
        public byte on_h=0;
        public byte on_m=3;
        public byte off_h=0;
        public byte off_m=3;

        /**
         * Splits minutes with / and %, e.g. 840 gives 14 and 0; the byte cast keeps hours intact
         * only up to 127.
         */
        private void setOnTime(int time){
            on_h = (byte)(time/60);
            on_m = (byte)(time%60);
        }
        private void setOffTime(int time){
            off_h = (byte)(time/60);
            off_m = (byte)(time%60);
        }

        @Override
        public String toString(){
            // Prints off before on without padding, e.g. " 8:0 - 14:0".
            return String.format(" %d:%d - %d:%d",off_h,off_m,on_h,on_m);
        }
    }
}
