/*
 * Holds the static helpers behind the service: writing system properties by reflection, turning
 * the stored weekly power schedule into the next power-on and power-off times and an RTC wake
 * alarm, taking a reflective screenshot, and measuring free space and file or folder sizes.
 * updatePowerOnOff is the core path. It splits the schedule setting into entries, asks
 * getMinOnTime and getMinOffTime for each enabled entry's next occurrence, keeps the earliest of
 * each, and writes them to system settings and to the RTC through setWakeAlarm. The size helpers
 * recurse through directories and report 0 through getAutoFileOrFilesSize when anything throws.
 */
package com.obreria.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {
    private static String TAG = "HJSService";

    public static void setValueToProp(String key, String val) {
        Class classType = null;
        try {
            // 先通过类名,获取此类的字节码文件对象Class
            classType = Class.forName("android.os.SystemProperties");

            // 根据方法名字和参数列表获取成员方法Method对象
            Method method = classType.getDeclaredMethod("set" , String.class, String.class);

            //启动对象的method对象所表示的方法,并传入参数列表
            method.invoke(classType ,key , val);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePowerOnOff(Context context) {
        // These properties and the xm_switch_model flag are written on every call, even when the
        // schedule is empty.
        Utils.setValueToProp("persist.sys.poweronmode","3");
        Utils.setValueToProp("persist.sys.poweronlastmode","3");
        Settings.System.putInt(context.getContentResolver(),
                "xm_switch_model", 1);

        String up_power_data = Settings.Secure.getString(context.getContentResolver(), "hf_power_data");
        Log.d(TAG, "up_power_data = " + up_power_data);
        if(up_power_data == null || "".equals(up_power_data)){
            return;
        }
        // The code expects each entry shaped like "08:00-18:00|1,3,5|true". The on time is read
        // from chars 0-4, the off time from chars 6-10, the weekday codes sit between the first
        // two '|', and the flag comes after the second.
        String[] data_s = up_power_data.split("#");
        long last_onTime = -1;
        long last_offTime = -1;
        for (String data:data_s){
            Log.d(TAG, "data = " + data);
            int index1 = data.indexOf("|");
            int index2 = data.indexOf("|", index1 + 1);
            String enabled = data.substring(index2 + 1);
            // Only the exact string "false" disables an entry; any other flag, including a missing
            // one, counts as enabled.
            if ("false".equals(enabled)){
                Log.d(TAG, "关闭 " );
            }else {
                // A malformed time slice throws NumberFormatException out of this method and up to
                // the binder call.
                int onHour = Integer.parseInt(data.substring(0,2));
                int onMinutes =Integer.parseInt( data.substring(3,5));
                int offHour =Integer.parseInt( data.substring(6,8));
                int offMinutes =Integer.parseInt( data.substring(9,11));
                Log.d(TAG,"uu = onHour = " + onHour + " onMinutes = " + onMinutes
                        +" offHour = " + offHour + " offMinutes = " + offMinutes);
                String[] weeks =  data.substring(index1 + 1, index2).split(",");
                long onTime = getMinOnTime(onHour,onMinutes,weeks);
                long offTime =getMinOffTime(offHour, offMinutes,weeks);
                Log.d(TAG,"temponTime =" + formatTime(onTime) + "offTime = " + formatTime(offTime));
                // -1 marks "no enabled entry yet"; after the loop it tells whether any entry was
                // enabled.
                if(last_onTime == -1){
                    last_onTime = onTime;
                }else if(last_onTime > onTime){
                    // 最小开机时间
                    last_onTime = onTime;
                }
                if(last_offTime == -1){
                    last_offTime = offTime;
                }else if(last_offTime > offTime){
                    // 最小关机时间
                    last_offTime = offTime;
                }
            }
        }
        // With no enabled entry, both settings become -1 and the RTC alarm is cleared with "0".
        if(last_onTime == -1){
            Log.d(TAG, "last_onTime = " + last_onTime + " last_offTime = " + last_offTime);
            Settings.System.putLong(context.getContentResolver(),
                    "hf_off_time", -1);
            Settings.System.putLong(context.getContentResolver(),
                    "hf_on_time", -1);
            setWakeAlarm("0");
        }else {
            Settings.System.putLong(context.getContentResolver(),
                    "hf_off_time", last_offTime/1000);
            Settings.System.putLong(context.getContentResolver(),
                    "hf_on_time", last_onTime);
            // 先清空
            setWakeAlarm("0");
            // 设置
            setWakeAlarm(String.valueOf(last_onTime/1000));
            Log.d(TAG,"onTime =" + formatTime(last_onTime) + "offTime = " + formatTime(last_offTime));
        }

    }

    public static  String formatTime( long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formats epoch milliseconds in the default time zone, for logs only.
        return sdf.format(time);
    }

    /**
     * 传甄的时间 为 周几，由于机器的时间为 周x 所以 需要把时间转成 数字 方便比较
     * @param weeks
     * @return
     */
    private static long getMinOnTime(int onHour,int onMinutes,String[] weeks) {
        // Returns the earliest future time, in epoch ms, at which the given hour and minute fall
        // on any listed weekday code, where "1" is Monday and "7" is Sunday. For example, on a
        // Wednesday at 10:00 with codes {1,5} at 08:00, Monday this week is past, so Friday 08:00
        // is returned.
        long minOnTime = -1 ;
        for (String week: weeks){
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.HOUR_OF_DAY,onHour);
            c1.set(Calendar.MINUTE,onMinutes);
            c1.set(Calendar.SECOND, 0);
            c1.set(Calendar.MILLISECOND,0);
            // Setting DAY_OF_WEEK moves the date within the current week, as the Calendar defines
            // weeks, so the result can be earlier than now. An unknown code leaves the date on
            // today.
            if ("1".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }else if ("2".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            }else if ("3".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            }else if ("4".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            }else if ("5".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            }else if ("6".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            }else if ("7".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            long temp_time= c1.getTimeInMillis();
            // Times not strictly after now are dropped here, so an entry whose minute has just
            // started is skipped.
            if(temp_time > System.currentTimeMillis()){
                if (minOnTime  == -1){
                    minOnTime = temp_time;
                }else if(temp_time < minOnTime){
                    // 最小开机时间
                    minOnTime = temp_time;
                }
            }
        }

        // No listed day is still ahead this week, so the same days are rebuilt a week later. With
        // codes {1} on that Wednesday, the result is next Monday at 08:00.
        if(minOnTime == -1){
            for (String week: weeks){
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.HOUR_OF_DAY,onHour);
                c1.set(Calendar.MINUTE,onMinutes);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MILLISECOND,0);
                // Moving a week forward before setting DAY_OF_WEEK keeps the day in next week's
                // frame; no future check is needed there.
                c1.add(Calendar.DATE,7);
                if ("1".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                }else if ("2".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                }else if ("3".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                }else if ("4".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                }else if ("5".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                }else if ("6".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                }else if ("7".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
                long temp_time= c1.getTimeInMillis();
                if (minOnTime  == -1){
                    minOnTime = temp_time;
                }else if(temp_time < minOnTime){
                    minOnTime = temp_time;
                }
            }
        }
        return minOnTime;
    }
    /**
     * 传甄的时间 为 周几，由于机器的时间为 周x 所以 需要把时间转成 数字 方便比较
     * @param weeks
     * @return
     */
    private static long getMinOffTime(int offHour,int offMinutes,String[] weeks) {
        // Same search as getMinOnTime, applied to the off hour and minute: the earliest future
        // match this week, otherwise the earliest match next week.
        long minOffTime = -1 ;
        for (String week: weeks){
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.HOUR_OF_DAY,offHour);
            c1.set(Calendar.MINUTE,offMinutes);
            c1.set(Calendar.SECOND, 0);
            c1.set(Calendar.MILLISECOND,0);
            if ("1".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }else if ("2".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            }else if ("3".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            }else if ("4".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            }else if ("5".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            }else if ("6".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            }else if ("7".equals(week)){
                c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            long temp_time= c1.getTimeInMillis();
            if(temp_time > System.currentTimeMillis()){
                if (minOffTime  == -1){
                    minOffTime = temp_time;
                }else if(temp_time < minOffTime){
                    minOffTime = temp_time;
                }
            }
        }

        if(minOffTime == -1){
            for (String week: weeks){
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.HOUR_OF_DAY,offHour);
                c1.set(Calendar.MINUTE,offMinutes);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MILLISECOND,0);
                c1.add(Calendar.DATE,7);
                if ("1".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                }else if ("2".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                }else if ("3".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                }else if ("4".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                }else if ("5".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                }else if ("6".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                }else if ("7".equals(week)){
                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
                long temp_time= c1.getTimeInMillis();
                if (minOffTime  == -1){
                    minOffTime = temp_time;
                }else if(temp_time < minOffTime){
                    minOffTime = temp_time;
                }
            }
        }
        return minOffTime;
    }

    /**
     * 定时开关机alarm
     * @param alarmtime
     */
    public static void setWakeAlarm(String alarmtime) {
        // Writes the value to the first RTC's wakealarm file. If the file is missing or not
        // writable, nothing happens and nothing is reported.
        File set_script=new File("/sys/class/rtc/rtc0/wakealarm");
        if (set_script.exists()) {
            FileOutputStream fout = null;
            try {
                if (set_script.canWrite()) {
                    fout = new FileOutputStream(set_script);
                    // The value is ASCII epoch seconds or "0", so default-charset getBytes gives
                    // the same bytes.
                    byte[] addr_data = alarmtime.getBytes();
                    fout.write(addr_data);
                    fout.flush();
                    Log.i(TAG, "setWakeAlarm--alarmtime=" + alarmtime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Bitmap screenShotByReflect() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Bitmap mScreenBitmap = null;

        try {
            // SurfaceControl.screenshot is hidden, so it is reached by reflection; any failure
            // leaves the result null.
            Class<?> surfaceControl = Class.forName("android.view.SurfaceControl");

            Method method = surfaceControl.getDeclaredMethod("screenshot", int.class, int.class);

            mScreenBitmap = (Bitmap) method.invoke(null, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScreenBitmap;
    }

    public static  long getAvailSpace(String path) {
        StatFs statFs = new StatFs(path);
        // Both ints are widened to long before multiplying, so large partitions don't overflow.
        // For example, 1000 blocks × 4096 bytes = 4,096,000 bytes.
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // 空闲分区占用的空间(BlockSize)
        return availableBlocks * blockSize;

    }

    public static long getAutoFileOrFilesSize(String filePath){
        File file = new File(filePath);
        // Any exception in the size helpers leaves this at 0, so a failed measurement reads as an
        // empty path.
        long blockSize = 0;
        try {
            if(file.isDirectory()){
                blockSize = getFileSizes(file);
            }else{
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("devtag","获取文件大小失败!");
        }
        return blockSize;
    }

    private static long getFileSizes(File f) throws Exception{
        long size = 0;
        // listFiles returns null for an unreadable directory; the loop then throws, and
        // getAutoFileOrFilesSize reports 0.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                Log.e("devtag","11111111");
                size = size + getFileSizes(flist[i]);
            } else {
                Log.e("devtag","2222222");
                size = size +getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static long getFileSize(File file) throws Exception{
        long size = 0;
        // A missing file counts as 0 bytes. For an existing file, opening the stream makes an
        // unreadable file throw instead of returning its length.
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            try {
                size = file.length();
            } finally {
                fis.close();
            }
        }else{
            file.createNewFile();
            Log.e("devtag","获取文件大小不存在!");
        }
        return size;
    }
}
