/*
 * Dispatches device-control broadcasts and answers queries through SmdtManager. receive matches
 * the intent action: setting the clock, saving or applying a daily power schedule, rebooting,
 * shutting down, installing an APK through a su shell with SmdtManager as fallback, driving
 * BeatThread, launching the player and showing toasts. Power schedules flow from the saved strings
 * through DutyTimeGroup into an SMDTDutyTime, whose countdowns setPowerOnOff passes to
 * posix.poweronoff on /dev/McuCom. provide returns a Bundle for the device id, work directories, a
 * low-space check and screenshots.
 */
package com.obreria.receiver.utils;

import android.annotation.SuppressLint;
import android.app.smdt.SmdtManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.obreria.receiver.service.BeatThread;
import com.obreria.receiver.tools.DutyTimeHelper;
import com.obreria.receiver.tools.SharedPreferencesHelper;
import com.obreria.www.models.dutytime.DutyTime;
import com.obreria.www.models.dutytime.DutyTimeGroup;
import com.xboot.stdcall.posix;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

public class SMDTHandler {
    /**
     * One shared instance, created by the first getHandler call.
     */
    private static SMDTHandler handler;
    public static final String ENABLE = "enable";

    private SmdtManager smdtManager = null;

    /**
     * Created from the context of the first call and reused for every later one.
     */
    private SmdtManager getSmdtManager(Context context) {
        if (smdtManager == null) {
            smdtManager = SmdtManager.create(context);
        }
        return smdtManager;
    }

    public synchronized static SMDTHandler getHandler() {
        if (handler == null) {
            handler = new SMDTHandler();
        }
        return handler;
    }

    public void receive(Context context, Intent intent) {
        String action = intent.getAction();
        // All branches share this try, so a failing step such as a missing extra or a null action
        // ends only this broadcast and is printed.
        try {
            if (action.equals("android.intent.action.BOOT_COMPLETED")) { //重启完成广播
                // Sent before the year check, so it goes out even when the schedule is skipped.
                context.sendBroadcast(new Intent("qihang.intent.action.TIMEONLINE"));
                Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);
                // With the clock reading a year before 2013, no schedule is programmed, since its
                // countdowns are taken from that clock.
                if (year < 2013) {
                    return;
                }
                setDutyTime(context);
            }else if (action.equals("qihang.intent.action.SET_TIME")) { //广播设置时间
                int[] data = intent.getExtras().getIntArray("time_array");
                Calendar ca = Calendar.getInstance();
                // time_array holds year, month 1-12, day, hour, minute and second; clearing to 0
                // first zeroes the milliseconds that set leaves alone, and the month is shifted to
                // Calendar's zero-based form.
                ca.setTimeInMillis(0);
                ca.set(data[0], data[1] - 1, data[2], data[3], data[4], data[5]);
                Toast.makeText(context, String.format("set time: %04d-%02d-%02d %02d:%02d:%02d",
                        ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH),
                        ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE), ca.get(Calendar.SECOND)), Toast.LENGTH_SHORT).show();
                long when = ca.getTimeInMillis();
                // The clock is set only when its seconds since the epoch fit in a signed 32-bit
                // int; the schedule is recomputed either way.
                if (when / 1000 < Integer.MAX_VALUE) {
                    boolean b = SystemClock.setCurrentTimeMillis(when);
                    Toast.makeText(context, "set time result:" + String.valueOf(b), Toast.LENGTH_SHORT).show();
                }
                setDutyTime(context);

            } else if (action.equals("qihang.intent.action.REFRESH_POWER")) {
                setDutyTime(context);
            } else if (action.equals("qihang.intent.action.REBOOT")) {
                rebootSys(context);
            } else if (action.equals("qihang.intent.action.SHUTDOWN")) {
                getSmdtManager(context).shutDown();
            } else if (action.equals("qihang.intent.action.INSTALL_APK")) {
                try {
                    String file_full_name = intent.getExtras().getString("apk_full_path");
                    boolean b = false;
                    Toast.makeText(context, "pm install -r " + file_full_name, Toast.LENGTH_LONG).show();
                    try {
                        // The chmod and pm install lines go to the stdin of su, and closing the
                        // stream ends its input so waitFor can return. Exit 0 leads to a reboot,
                        // any other status to SmdtManager's silent install.
                        Process process = Runtime.getRuntime().exec("su");
                        OutputStream os = process.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(os);
                        // Quoting makes a path with spaces or quotes reach the shell as one
                        // argument.
                        String command = "chmod 644 " + quoteShellArg(file_full_name) + "\n";
                        dos.writeBytes(command);
                        String command2 = "pm install -r " + quoteShellArg(file_full_name);
                        dos.writeBytes(command2);
                        dos.flush();
                        dos.close();
                        os.close();
                        int status = process.waitFor();
                        if (status == 0) {
                            rebootSys(context);
                            b = true;
                        }
                        if (!b) {
                            pkginstall(file_full_name, context);
                        }
                        Toast.makeText(context, "pminstall result:" + b, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(context, e.getMessage() + "----" + e.getCause(), Toast.LENGTH_LONG).show();
                    } catch (InterruptedException e) {
                        Toast.makeText(context, e.getMessage() + "----" + e.getCause(), Toast.LENGTH_LONG).show();
                    }
                    Toast.makeText(context, "end pminstall", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage() + "," + e.getCause(), Toast.LENGTH_LONG).show();
                }
            } else if (action.equals("qihang.intent.action.POWER")) {
                // A null list throws and ends the action. The list is saved before it is checked,
                // so a fully disabled schedule is still stored.
                ArrayList<String> powerlist = intent.getExtras().getStringArrayList("power_string");
                final DutyTimeGroup timeGroup = new DutyTimeGroup();
                for (String p : powerlist) {
                    Log.e("smdt", "save:" + p);
                }
                timeGroup.setList(powerlist);
                for (DutyTime t : timeGroup.getDutyTimeList()) {
                    Log.e("smdt", t.toString());
                }

                SharedPreferencesHelper.saveDutyTime(context, timeGroup);

                boolean b = false;
                Calendar ca = Calendar.getInstance();
                // Once b is true it stays true, so the loop only asks whether any entry is
                // enabled.
                for (DutyTime time : timeGroup.getDutyTimeList()) {
                    if (b || time.isEnable) {
                        b = true;
                    } else {
                        continue;
                    }
                }
                int year = ca.get(Calendar.YEAR);
                // An unset clock, an empty list or no enabled entry clears the hardware timers
                // instead of programming them.
                if (year < 2013 || powerlist.size() == 0 || !b) {
                    Toast.makeText(context, "power:none", Toast.LENGTH_SHORT).show();
                    resetDutyTime();
                } else {
                    setDutyTime(context);
                }
            } else if (action.equals("qihang.intent.action.TIMEONLINE")) {
                // A missing extra counts as true, so a bare TIMEONLINE broadcast triggers a beat.
                boolean enable = intent.getBooleanExtra(ENABLE, true);
                if (enable)
                    BeatThread.instance().beat();
                else
                    BeatThread.instance().suspendBeat();
            } else if(action.equals("qihang.intent.action.STARTUP_PLAYER")){
                // Null when that package is not installed; NEW_TASK is needed to start an activity
                // from a non-activity context.
                Intent app_start = context.getPackageManager().getLaunchIntentForPackage("com.obreria.player");
                if (app_start != null) {
                    app_start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(app_start);
                }
                Log.i("PlayerReceiver", "startup player");
            }
            else if (action.equals("qihang.intent.action.TOAST")) {
                String msg = intent.getStringExtra("message");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将路径包在单引号中，防止被 shell 解释
    private static String quoteShellArg(String arg) {
        // E.g. a'b becomes 'a'\''b': each quote closes the string, adds an escaped quote and
        // reopens it. A null path yields 'null'.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private void pkginstall(String file_full_name, Context context) {
        getSmdtManager(context).smdtSilentInstall(file_full_name, context);
    }

    private void rebootSys(Context context) {
        getSmdtManager(context).smdtReboot("reboot");
    }

    void resetDutyTime() {
        // All zeros with item 0, unlike the item 3 used when a schedule is set.
        setPowerOnOff((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    /**
     * Reloads the saved schedule and programs the hardware timers.
     */
    void setDutyTime(Context context) {
        // Null when nothing has been saved; isEmpty then throws, and receive's catch ends the
        // action.
        DutyTimeGroup timeGroup = SharedPreferencesHelper.loadDutyTime(context);

        if (timeGroup.isEmpty())
            return;

        for (String p : timeGroup.getStringList()) {
            Log.e("smdt", "load:" + p);
        }
        // Built from the current time; its off and on countdowns feed both the toast and the
        // hardware.
        DutyTimeHelper.SMDTDutyTime smdtDutyTime = timeGroup.getDutyTime(Calendar.getInstance());

        Calendar currentime = Calendar.getInstance();
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Clones of one reading give both display times the same base; only the toast uses them.
        Calendar offcal = (Calendar) currentime.clone();
        Calendar oncal = (Calendar) currentime.clone();

        // Byte fields widen to int here; e.g. off 8:0 at 10:00 shows sleep at 18:00.
        offcal.add(Calendar.HOUR, smdtDutyTime.off_h);
        offcal.add(Calendar.MINUTE, smdtDutyTime.off_m);

        oncal.add(Calendar.HOUR, smdtDutyTime.on_h);
        oncal.add(Calendar.MINUTE, smdtDutyTime.on_m);

        String str = " sleep at " + ff.format(offcal.getTime());
        str += " wakeup at " + ff.format(oncal.getTime());

        Log.e("smdt", "smdtdutytime:" + smdtDutyTime.toString());
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

        // Passed off first; setPowerOnOff hands them to posix.poweronoff with on first.
        setPowerOnOff(smdtDutyTime.off_h, smdtDutyTime.off_m, smdtDutyTime.on_h, smdtDutyTime.on_m, (byte) 3);
    }

    @SuppressLint("NewApi")
    int setPowerOnOff(byte off_h, byte off_m, byte on_h, byte on_m, byte item) {
        int fd = posix.open("/dev/McuCom", 3, 0666);
        if (fd < 0) {
            Log.d("QHreceiver", "dev error");
        }
        if (posix.poweronoff(on_h, on_m, off_h, off_m, item, fd) != 0) {
            Log.d("QHreceiver", "poweronoff error");
        }
        posix.close(fd);
        return 0;
    }

    @SuppressLint("NewApi")
    public Bundle provide(String action, String arg, Bundle extras, Context context) {
        Bundle result = new Bundle();
        if ("getDeviceId".equals(action)) {
            try {
                result.putString("result", getChipIdHex());
            } catch (Exception ex) {
                // ignore
            }
        } else if ("getWorkDirectory".equals(action)) {
            // Names and paths pair by index.
            String[] name = new String[]{"sdcard", "innersdcard"};
            String[] path = new String[]{"/mnt/extsd", "/mnt/sdcard"};
            Bundle result_obj = new Bundle();
            result_obj.putStringArray("name", name);
            result_obj.putStringArray("path", path);
            result.putBundle("result", result_obj);
        } else if ("shouldClean".equals(action)) {
            if (arg == null || arg.equals("")) {
                return result;
            }
            // Available over total blocks, e.g. 300 free of 1000 gives 0.3 and so true; the
            // doubles keep the division from truncating to 0.
            StatFs sf = new StatFs(arg);
            double blockSize = sf.getAvailableBlocks();
            double blockCount = sf.getBlockCount();
            result.putBoolean("result", blockSize / blockCount < 0.6);//可用空间低于60%
        } else if ("screenshot".equals(action)) {
            Bitmap bm = getSmdtManager(context).smdtScreenShot(context);
            result.putParcelable("result", bm);
        }
        return result;
    }

    /**
     * Among interfaces with a hardware address longer than one byte that are physical, not
     * loopback and multicast-capable, the first is taken and then replaced by any later one named
     * eth..., so the last eth interface wins. Returns its first six bytes as 12 uppercase hex
     * digits, or "" when none match or listing throws.
     */
    private String getChipIdHex() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface
                    .getNetworkInterfaces();
            NetworkInterface net = null;
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                if (nif == null) {
                    continue;
                }
                byte mac[] = nif.getHardwareAddress();
                if (mac == null) {
                    continue;
                }
                if (mac.length > 1
                        && !nif.isVirtual()
                        && !nif.isLoopback()
                        && (nif.supportsMulticast())
                        && (net == null || nif.getName().toLowerCase(Locale.ENGLISH)
                        .startsWith("eth"))) {
                    net = nif;
                }
            }
            if (net == null) {
                return "";
            }
            byte ad[] = net.getHardwareAddress();
            StringBuffer address = new StringBuffer();
            address.append(parseByte(ad[0]));
            address.append(parseByte(ad[1]));
            address.append(parseByte(ad[2]));
            address.append(parseByte(ad[3]));
            address.append(parseByte(ad[4]));
            address.append(parseByte(ad[5]));
            return address.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a signed byte to 0-255 and two uppercase hex digits, e.g. -1 → 255 → FF and 10 → a →
     * 0A.
     */
    private static String parseByte(byte b) {
        int intValue = 0;
        if (b >= 0) {
            intValue = b;
        } else {
            intValue = b + 256;
        }
        String s;
        s = Integer.toHexString(intValue);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s.toUpperCase(Locale.ENGLISH);
    }
}
