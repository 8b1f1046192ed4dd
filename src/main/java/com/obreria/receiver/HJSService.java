/*
 * Hands bound clients a device-control interface whose calls either report device state (storage
 * names and paths, free-space checks, CPU serial, a screenshot, a fixed version string) or act on
 * the device (clock, power schedule, firmware package, reboot, shutdown, package install). The
 * storage calls share getTFDir, which finds the removable SD card through hidden storage APIs by
 * reflection, so getName, getPath and shouldClean answer according to whether a card is found at
 * the moment of the call. setPower stores the schedule in a secure setting and then hands off to
 * Utils, which turns it into RTC wake alarms. Exceptions in the firmware, shutdown, card lookup
 * and CPU-id paths are printed and swallowed rather than returned to the caller.
 */
package com.obreria.receiver;

import android.app.AlarmManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HJSService extends Service {

    /**
     * Log tag shared by the service methods and the stub, which reads it as an outer-class field.
     */
    String TAG = "HJSService";
    /**
     * A single stub instance serves every binding client, so it keeps no per-client state.
     */
    IReceiverAidl.Stub mStub = new IReceiverAidl.Stub() {

        @Override
        public void beat(boolean aBoolean) throws RemoteException {
            Log.d(TAG,"beat   aBoolean = " + aBoolean);
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
            Log.d(TAG, "basicTypes");
        }


        @Override
        public void setTime(long time) throws RemoteException {
            Log.d(TAG, "setTime time= " + time);
            // Only times whose whole-second value fits in a signed 32-bit int are applied; larger
            // values are logged and ignored.
            if (time / 1000 < Integer.MAX_VALUE) {
                ((AlarmManager) getSystemService(ALARM_SERVICE)).setTime(time);
            }
        }

        @Override
        public void setPower(List<String> power) throws RemoteException {
            // Entries are joined with '#', so an entry must not contain '#';
            // Utils.updatePowerOnOff splits on it again.
            String power_data = String.join("#", power);
            Log.d("aa","power_data = " + power_data);
            Settings.Secure.putString(getContentResolver(), "hf_power_data", power_data);
            // Must run after the putString above, because updatePowerOnOff reads the schedule back
            // from the same secure setting rather than taking the list.
            Utils.updatePowerOnOff(HJSService.this);
        }

        @Override
        public void updateFirmware(String location) throws RemoteException {
            Log.d(TAG, "updateFirmware");
            upgradeSystem(location);
        }

        @Override
        public void reboot() throws RemoteException {
            Log.d(TAG, "reboot");
            // Fire-and-forget broadcast: the caller learns nothing about whether a receiver acted
            // on it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.REBOOT");
            intent.putExtra("nowait", 1);
            intent.putExtra("interval", 1);
            intent.putExtra("window", 0);
            sendBroadcast(intent);
        }

        @Override
        public void shutdown() throws RemoteException {
            Log.d(TAG, "shutdown");
            // 关机api
            String action = "com.android.internal.intent.action.REQUEST_SHUTDOWN" ;
            // Devices on API 25 or lower get the older action string; newer ones keep the one set
            // above.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                action = "android.intent.action.ACTION_REQUEST_SHUTDOWN";
            }
            Intent shutdown = new Intent(action);
            shutdown.putExtra("android.intent.extra.KEY_CONFIRM", false);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            shutdown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(shutdown);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 判断是否需要清掉
         * @param paths
         * @return
         * @throws RemoteException
         */
        @Override
        public boolean shouldClean(String paths) throws RemoteException {
            Log.d(TAG, "shouldClean");
            // Any path containing "sdcard" is measured against free space on the data partition.
            // For example, with 1000 MB free and 900 MB at the path, 800 > 900 is false, so the
            // method returns true.
            if (paths.contains("sdcard")){
                String free_path = Environment
                        .getDataDirectory().getAbsolutePath();
                long free_space = Utils.getAvailSpace(free_path);
                long matter_space = Utils.getAutoFileOrFilesSize(paths);
                Log.d("devtag","free_space= " + free_space + " matter_space= " + matter_space);
                return !(free_space * 0.8 > matter_space) ;
            }else {
                // Other paths are checked only when they lie on the detected TF card; a path on
                // neither storage falls through and returns false.
                String tf_path = getTFDir();
                if(tf_path != null && paths.contains(tf_path)){
                    long tf_free_space = Utils.getAvailSpace(tf_path);
                    long tf_matter_space = Utils.getAutoFileOrFilesSize(paths);
                    Log.d("devtag","tf_free_space= " + tf_free_space + " tf_matter_space= " + tf_matter_space);
                    return !(tf_free_space * 0.8> tf_matter_space) ;
                }
            }
            return  false;
        }

        /**
         * 安装
         * @param path
         * @throws RemoteException
         */
        @Override
        public void install(String path) throws RemoteException {
            Log.d(TAG, "install");
            Intent intent = new Intent();
            intent.setAction("install.application");
            intent.putExtra("path_name", path);
            // Explicit component, so only that receiver in that package can get the broadcast; no
            // install result comes back.
            intent.setComponent(new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.permission.model.SilenceInstallReceiver"));
            sendBroadcast(intent);
        }

        @Override
        public String[] getName() throws RemoteException {
            Log.d(TAG, "getName");
            String tfDir = getTFDir();
            // getName and getPath are parallel arrays: index 0 is always the internal card and
            // index 1 appears only while a TF card is detected.
            if (tfDir == null) {
                return new String[]{"sdcard"};
            } else {
                return new String[]{"sdcard", "tfCard"};
            }
        }

        @Override
        public String[] getPath() throws RemoteException {
            Log.d(TAG, "getPath");
            String tfDir = getTFDir();
            if (tfDir == null) {
                return new String[]{"/mnt/sdcard"};
            } else {
                return new String[]{"/mnt/sdcard", tfDir};
            }
        }

        @Override
        public String getVersion() throws RemoteException {
            Log.d(TAG, "getVersion");
            return "HJS-RK3288A-2.1";
        }

        @Override
        public boolean observerBoot(boolean aBoolean) throws RemoteException {
            // apply() writes asynchronously, and the method returns true whatever happens to the
            // write.
            getSharedPreferences("Boot", MODE_PRIVATE).edit().putBoolean("boot", aBoolean).apply();
            return true;
        }

        @Override
        public String getDeviceId() throws RemoteException {
            // getCpuId runs twice here, once for the log and once for the result, reading
            // /proc/cpuinfo each time; the result can be null.
            Log.d(TAG, "getDeviceId:"+getCpuId());
            return getCpuId();
        }

        @Override
        public Bitmap getBitmap() throws RemoteException {
            Log.d(TAG, "getBitmap");
            // Null when the reflective screenshot fails; a Bitmap is Parcelable, so it can cross
            // the binder.
            Bitmap bit = Utils.screenShotByReflect();
            if (bit == null) {
                Log.d(TAG, "Bitmap is null");
                return null;
            } else {
                Log.d(TAG, "yes");
                return bit;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    public void upgradeSystem(String path) {
        // The order of checks matters, because "/mnt/sdcard/x" also contains "/sdcard/". Checking
        // that one first would give "/mnt/data/media/0/x". replaceFirst rewrites the first
        // occurrence anywhere in the string.
        if (path.contains("/mnt/sdcard/")){
            path = path.replaceFirst("/mnt/sdcard/","/data/media/0/");
        }else if (path.contains("/sdcard/")){
            path = path.replaceFirst("/sdcard/","/data/media/0/");
        }else if (path.contains("/storage/emulated/0/")){
            path = path.replaceFirst("/storage/emulated/0/","/data/media/0/");
        }
        Log.d("devtag", "path="+path);
        try {
            File packageFile = new File(path) ;
            // RecoverySystem.installPackage reboots into recovery to apply the package, so on
            // success this call does not return normally.
            RecoverySystem.installPackage(this, packageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 获取tf卡路径
     */
    public String getTFDir() {
        String sdcardDir = null;
        StorageManager storageManager = (StorageManager) this.getSystemService(STORAGE_SERVICE);
        try {
            // DiskInfo, VolumeInfo and getVolumes are hidden platform APIs, reached by reflection;
            // any missing member ends in the catch and returns null.
            Class<?> diskclazz = Class.forName("android.os.storage.DiskInfo");
            Method issdmethod = diskclazz.getMethod("isSd");

            Class<?> volumeinfoclazz = Class.forName("android.os.storage.VolumeInfo");
            Method getTypemethod = volumeinfoclazz.getMethod("getType");
            Method getDiskmethod = volumeinfoclazz.getMethod("getDisk");
            Field pathField = volumeinfoclazz.getDeclaredField("path");

            Method getVolumesMethod = storageManager.getClass().getMethod("getVolumes");
            List<?> volumeInfos = (List<?>) getVolumesMethod.invoke(storageManager);

            for (int i = 0; i < volumeInfos.size(); i++) {
                Object volumeinfo = volumeInfos.get(i);
                int type = (int) getTypemethod.invoke(volumeinfo);

                // Only volumes of type 0 whose disk reports isSd are accepted; the first match
                // wins.
                if (type == 0) {
                    Object diskinfo = getDiskmethod.invoke(volumeinfo);
                    if (diskinfo != null) {
                        boolean issd = (boolean) issdmethod.invoke(diskinfo);
                        if (issd) {
                            sdcardDir = (String) pathField.get(volumeinfo);
                            break;
                        }
                    }
                }
            }
            if (sdcardDir == null) {
                Log.w(TAG, "sdcardDir null");
                return null;
            }
            Log.i(TAG, "sdcardDir " + sdcardDir + File.separator);
            // Adds a trailing separator, so a volume path p comes back as p followed by the
            // separator. Callers use it in contains() tests and in StatFs.
            return sdcardDir + File.separator;
        } catch (Exception e) {
            Log.i(TAG, "sdcardDir e " + e.getMessage());
            e.printStackTrace();
        }

        Log.w(TAG, "sdcardDir null");
        return null;
    }

    public String getCpuId() {
        String cpuAddress = null;
        // 1,先查看cpu是否支持序列号
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/cpuinfo");
            // Only the first 2048 bytes are read, so a Serial line beyond them is not found.
            byte[] buff = new byte[2048];
            int byteCount = fis.read(buff);
            String cpuInfos = new String(buff, 0, byteCount, "utf-8");
            // If "Serial" is absent, indexOf gives -1, substring throws, and the method returns
            // null. Otherwise element 1 is the text between the first and second colon after
            // "Serial".
            String cpuInfoArr[] = cpuInfos.substring(cpuInfos.indexOf("Serial"))
                    .split(":");

            if (cpuInfoArr.length > 1) {
                cpuAddress = checkString(cpuInfoArr[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuAddress;
    }


    /**
     * 去除空格回车等字符
     */

    public String checkString(String info) {
        String dest = "";
        if (info != null) {
            // Removes every whitespace character. For example, " 0123 abcd\n" becomes "0123abcd";
            // null input gives an empty string.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(info);
            dest = m.replaceAll("");
        }
        return dest;
    }


}
