/*
 * Client-side facade that apps use to query and control device hardware and system settings. Most
 * public methods are thin wrappers around a binder interface that is looked up by name in
 * ServiceManager. When the call throws, they log the error and return a fallback value such as -1,
 * false, an empty string or null, instead of passing the exception on. The other methods do not
 * use the service: they send broadcasts through the stored Context, read or write system
 * properties, write marker files under /data, or pass shell commands to Utils.execFor7 with their
 * path arguments wrapped by shellQuote. getInstance hands out one shared instance and rebuilds it
 * whenever the previous one could not bind to the service.
 */
package android.os.ky;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.ky.Utils.StorageUtils;
import android.os.ky.Utils.Utils;
import android.os.ky.Utils.VersionUtils;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KyDeviceManager {
    private final boolean DBG = true;

    private static final String TAG = "KyDeviceManager";

    /**
     * Cached instance returned by getInstance. It is replaced whenever its service proxy is null,
     * so a failed bind is not kept forever.
     */
    private static KyDeviceManager kyManager = null;
    /**
     * Binder proxy to the device management service. It stays null if the service was not
     * registered at construction time. Wrappers that catch Exception then fall into their catch
     * block and return their fallback value.
     */
    private IKyDeviceManagementService mService;
    /**
     * Context used for broadcasts, package manager queries, system services and starting
     * activities. It is whichever Context was passed when this instance was built.
     */
    private Context mContext;
    /**
     * Broadcast actions used by setScreenKeyGuard. They are public so receivers can match the same
     * strings.
     */
    public static final String SYSTEMUI_KEYGUARD_OPEN_ACTION = "android.56iq.intent.action.OPEN_SCREEN";
    public static final String SYSTEMUI_KEYGUARD_CLOSE_ACTION = "android.56iq.intent.action.CLOSE_SCREEN";

    /**
     * Looks up the binder registered as "ky_device_management" and wraps it with the AIDL
     * Stub.asInterface. If the lookup returns null, the constructor only logs and leaves mService
     * null, so building the object always succeeds.
     */
    public KyDeviceManager(Context context) {
        mContext = context;
        IBinder b = ServiceManager.getService("ky_device_management");
        if (b == null) {
            Log.e(TAG, "Unable to connect to ky device management service! - is it running yet?");
            return;
        }

        mService = IKyDeviceManagementService.Stub.asInterface(b);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. A new instance is made
     * when none exists or when the cached one never bound its service, which lets a call made
     * after the service starts retry the lookup. Otherwise the context argument is ignored and the
     * first caller's context stays in use.
     */
    public static synchronized KyDeviceManager getInstance(Context context) {
        if (kyManager == null || kyManager.mService == null) {
            kyManager = new KyDeviceManager(context);
        }

        return kyManager;
    }

    /**
     * 获取设备型号
     *
     * @return String
     */
    public String getAndroidModle() {
        return VersionUtils.getAndroidModle();
    }

    /**
     * 获取Android SDK版本
     *
     * @return String
     */
    public String getAndroidVersion() {
        // Build.VERSION.SDK is the API level as a decimal string, for example "30" on an API 30
        // device, not the marketing release name.
        return Build.VERSION.SDK;
    }

    /**
     * 获取设备运行内存容量
     *
     * @return String
     */
    public String getRunningMemory() {
        return StorageUtils.getRealMeoSize();
    }

    /**
     * 获取设备内部存储
     *
     * @return String
     */
    public String getInternalStorageMemory() {
        return StorageUtils.getRealSizeOfNand();
    }

    public String getKernelVersion() {
        return VersionUtils.getKernelVersion();
    }

    public String getAndroidDisplay() {
        return VersionUtils.getSystemVersionInfo();
    }

    public String getCPUType() {
        // Reads the primary ABI property, for example "arm64-v8a". SystemProperties.get returns an
        // empty string when the property is unset.
        String abi = SystemProperties.get("ro.product.cpu.abi");
        return abi;
    }

    /**
     * 获取设备固件日期
     *
     * @return String
     */
    public String getFirmwareDate() {
        return VersionUtils.getFirmwareDate();
    }

    /**
     * 发送广播
     *
     * @param value String
     */
    private void sendMyBroadcast(String value) {
        // Sends nothing when no context was supplied. The intent carries only an action and no
        // package, so any receiver registered for that action receives it.
        if (mContext != null) {
            Intent it = new Intent();
            it.setAction(value);
            mContext.sendBroadcast(it);
        }
    }

    /**
     * 获取root状态
     *
     * @return boolean
     */
    public boolean getRootStatus() {
        return Utils.isRoot();
    }

    /**
     * 获取本api版本
     *
     * @return String
     */
    public String getApiVersion() {
        // Returns a fixed literal that identifies this API revision; nothing is read from the
        // device.
        return "2022-09-30";
    }
    /**
     * 替换开机动画
     *
     * @param srcPath
     */
    public void replaceBootanimation(String srcPath) {
        // Picks the partition that holds the boot animation by API level. Below O_MR1 it uses
        // /system, exactly R uses /odm, and every other level uses /oem (O_MR1 through Q, and
        // anything after R). For example, SDK 30 writes to /odm, while SDK 29 and SDK 31 both
        // write to /oem.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // The steps run in a fixed order: remount writable, delete the old archive, copy the
            // new one, set mode 644 (owner read-write, others read), flush with sync, then remount
            // read-only. Running sync before the read-only remount gets the copied file written
            // out first. The source path is quoted so spaces or quotes in it stay one argument.
            String[] commands = {"mount -o rw,remount -t ext4 /system",
                    "rm -rf system/media/bootanimation.zip",
                    "cp  " + shellQuote(srcPath) + " system/media/bootanimation.zip",
                    "chmod 644 system/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /system"};
            // Each command string goes to Utils.execFor7 separately and its outcome is not
            // checked. A failing step therefore does not stop the later steps or the reboot.
            for (int i = 0; i < commands.length; i++) {
                Utils.execFor7(commands[i]);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            String[] commands = {"mount -o rw,remount -t ext4 /odm",
                    "rm -rf /odm/media/bootanimation.zip",
                    "cp  " + shellQuote(srcPath) + " /odm/media/bootanimation.zip",
                    "chmod 644 /odm/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /odm"};
            for (int i = 0; i < commands.length; i++) {
                Utils.execFor7(commands[i]);
            }
        } else {
            String[] commands = {"mount -o rw,remount -t ext4 /oem",
                    "rm -rf oem/media/bootanimation.zip",
                    "cp  " + shellQuote(srcPath) + " oem/media/bootanimation.zip",
                    "chmod 644 oem/media/bootanimation.zip",
                    "sync",
                    "mount -o ro,remount -t ext4 /oem"};
            for (int i = 0; i < commands.length; i++) {
                Utils.execFor7(commands[i]);
            }
        }
        // Reboots through the service so the new animation shows on the next boot. The result code
        // is discarded. If the service cannot be reached, the device simply stays up and the
        // caller is not told.
        rebootNow();
    }

    /**
     * 手动校正时间
     *
     * @param value int[]
     * @return int
     */
    public int setSystemTime(int[] value) {
        // Returns -1 when the service call throws, including when mService is null because binding
        // failed. The layout of the array and the meaning of other return codes are set by the
        // service.
        int result = -1;
        try {
            result = mService.setSystemTime(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setSystemTime :" + exception);
        }

        return result;
    }

    /**
     * Watchdog wrappers. Each forwards to the service method of the same name and returns nothing,
     * so a failure shows up only in the log and the caller cannot tell whether the call took
     * effect.
     */
    public void enableWatchdog() {
        try {
            mService.enableWatchdog();
        } catch (Exception exception) {
            Log.e(TAG, "Error enableWatchdog:" + exception);
        }
    }

    /**
     * Same pattern as enableWatchdog. A caller that keeps feeding after the service became
     * unreachable gets no signal beyond the log.
     */
    public void feedWatchdog() {
        try {
            mService.feedWatchdog();
        } catch (Exception exception) {
            Log.e(TAG, "Error feedWatchdog:" + exception);
        }
    }

    public void disableWatchdog() {
        try {
            mService.disableWatchdog();
        } catch (Exception exception) {
            Log.e(TAG, "Error disableWatchdog:" + exception);
        }
    }

    /**
     * Forwards to a separate service entry point from enableWatchdog. Failures are only logged.
     */
    public void enableKyWatchdog() {
        try {
            mService.enableKyWatchdog();
        } catch (Exception exception) {
            Log.e(TAG, "Error enableWatchdog:" + exception);
        }
    }

    public void feedKyWatchdog() {
        try {
            mService.feedKyWatchdog();
        } catch (Exception exception) {
            Log.e(TAG, "Error feedWatchdog:" + exception);
        }
    }

    /**
     * 设置虚拟导航条
     *
     * @param value boolean
     */
    public void setNavBar(boolean value) {
        // Broadcast-based variant: it sends the request and reports no status. setNavBarNew does
        // the same through the service and returns its result code.
        if (value) {
            sendMyBroadcast("com.kiayo.show.navigationBar");
        } else {
            sendMyBroadcast("com.kiayo.hide.navigationBar");
        }
    }

    /**
     * 设置虚拟状态栏
     *
     * @param value boolean
     */
    public void setStaBar(boolean value) {
        // Same broadcast pattern as setNavBar, with its own pair of actions for the status bar.
        // There is no acknowledgement.
        if (value) {
            sendMyBroadcast("action.sys.statusbar.show");
        } else {
            sendMyBroadcast("action.sys.statusbar.hide");
        }
    }

    /**
     * 设置虚拟导航条
     *
     * @param value boolean
     * @return int
     */
    public int setNavBarNew(boolean value) {
        // Service-based counterpart of setNavBar. It returns whatever code the service gives, or
        // -1 if the call throws.
        int result = -1;

        try {
            result = mService.setNavBar(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setNavBar :" + exception);
        }

        return result;
    }

    /**
     * 设置虚拟状态栏
     *
     * @param value boolean
     * @return int
     */
    public int setStaBarNew(boolean value) {
        // Service-based counterpart of setStaBar, with the same -1 fallback.
        int result = -1;

        try {
            result = mService.setStaBar(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setStaBar :" + exception);
        }

        return result;
    }

    /**
     * 设置屏幕旋转
     *
     * @param value int
     * @return int
     */
    public int setScreenRotation(int value) {
        // The rotation value goes to the service unchanged; its encoding is defined there. A
        // caller cannot tell a rejected value from an unreachable service, since both can yield
        // -1.
        int result = -1;

        try {
            result = mService.setScreenRotation(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setScreenRotation:" + exception);
        }

        return result;
    }

    /**
     * Returns -1 when the service cannot be reached, so callers should treat -1 as "unknown"
     * rather than as a rotation.
     */
    public int getScreenRotation() {
        int result = -1;

        try {
            result = mService.getScreenRotation();
        } catch (Exception exception) {
            Log.e(TAG, "Error getScreenRotation:" + exception);
        }

        return result;
    }

    /**
     * Same set/get pattern as the screen rotation pair, against separate service methods and with
     * the same -1 fallback.
     */
    public int setAssistantScreenRotation(int value) {
        int result = -1;

        try {
            result = mService.setAssistantScreenRotation(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setAssistantScreenRotation:" + exception);
        }

        return result;
    }

    public int getAssistantScreenRotation() {
        int result = -1;

        try {
            result = mService.getAssistantScreenRotation();
        } catch (Exception exception) {
            Log.e(TAG, "Error getAssistantScreenRotation:" + exception);
        }

        return result;
    }

    /**
     * Returns -1 when the shutdown request could not be delivered.
     */
    public int shutDownNow() {
        int result = -1;

        try {
            result = mService.shutDownNow();
        } catch (Exception exception) {
            Log.e(TAG, "Error shutDownNow :" + exception);
        }

        return result;
    }

    /**
     * Returns -1 when the reboot request could not be delivered. replaceBootanimation also calls
     * this and ignores the result.
     */
    public int rebootNow() {
        int result = -1;

        try {
            result = mService.rebootNow();
        } catch (Exception exception) {
            Log.e(TAG, "Error rebootNow :" + exception);
        }

        return result;
    }

    /**
     * GPIO wrappers pass the pin number through unchanged. The fallback differs by method: false
     * here, "" for getGpioDirection, and -1 for the value getter and setter.
     */
    public boolean setGpioDirection(int num, int value) {
        boolean res = false;

        try {
            res = mService.setGpioDirection(num, value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setGpioDirection :" + exception);
        }

        return res;
    }

    /**
     * Returns an empty string on failure, which cannot be told apart from an empty direction
     * string returned by the service.
     */
    public String getGpioDirection(int num) {
        String status = "";
        try {
            status = mService.getGpioDirection(num);
        } catch (Exception exception) {
            Log.e(TAG, "Error getGpioDirection :" + exception);
        }

        return status;
    }

    public int setGpioValue(int num, int value) {
        int res = -1;

        try {
            res = mService.setGpioValue(num, value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setGpioValue :" + exception);
        }

        return res;
    }

    /**
     * Returns -1 on failure. Since -1 is outside the usual 0/1 pin levels, a caller can check for
     * it.
     */
    public int getGpioValue(int num) {
        int status = -1;
        try {
            status = mService.getGpioValue(num);
        } catch (Exception exception) {
            Log.e(TAG, "Error getGpioValue :" + exception);
        }

        return status;
    }

    /**
     * Returns nothing, so a failed export shows up only in the log.
     */
    public void exportGpio(int num) {
        try {
            mService.exportGpio(num);
        } catch (Exception exception) {
            Log.e(TAG, "Error exportGpio :" + exception);
        }
    }

    /**
     * 获取设备序列号
     */
    public String getSerialno() {
        // From API 28 (P) the serial is requested from the service and falls back to "" on
        // failure. On older releases Build.SERIAL is read directly, without the service.
        String defaultStatus = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                defaultStatus = mService.getSerialno();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return defaultStatus;
        } else {
            return Build.SERIAL;
        }
    }

    /**
     * 获取设备的imei
     */
    public String getTelephonyImei() {
        // Returns "" on failure. It prints the stack trace instead of logging under TAG, unlike
        // most wrappers here.
        String defaultStr = "";
        try {
            defaultStr = mService.getTelephonyImei();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    /**
     * 获取设备的SimSerialNumber
     */
    public String getSimSerialNumber() {
        // Same fallback and error reporting as getTelephonyImei.
        String defaultStr = "";
        try {
            defaultStr = mService.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    /**
     * 获取设备的OtgMode
     */
    public String getOtgMode() {
        // Falls back to "otg" rather than "" when the service call fails, so callers see that mode
        // whenever the service is unreachable.
        String defaultStr = "otg";
        try {
            defaultStr = mService.getOtgMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    /**
     * 设置OTG模式
     *
     * @param config
     * @return
     */
    public int setOtgMode(boolean config) {
        // The boolean is forwarded as is. Returns -1 when the call throws, otherwise the service's
        // code.
        int defaultStatus = -1;

        try {
            defaultStatus = mService.setOtgMode(config);
        } catch (Exception exception) {
            Log.e(TAG, "Error setOtgMode :" + exception);
        }

        return defaultStatus;
    }

    /**
     * 设置继电器状态
     *
     * @param config
     * @return
     */
    public int setRelayStatus(boolean config) {
        // Relay control, same pattern: the boolean is forwarded and the result is -1 on failure.
        int status = -1;

        try {
            status = mService.setRelayStatus(config);
        } catch (Exception exception) {
            Log.e(TAG, "Error setRelayStatus :" + exception);
        }

        return status;
    }

    /**
     * 设置补光灯状态
     *
     * @param config
     * @return
     */
    public int setIrLight(boolean config) {
        // Fill light control, same pattern and fallback as setRelayStatus.
        int status = -1;

        try {
            status = mService.setIrLight(config);
        } catch (Exception exception) {
            Log.e(TAG, "Error setIrLight :" + exception);
        }

        return status;
    }

    /**
     * Registers a GPIO listener for a pin with the service. A null listener returns false before
     * any call. True only means the binder call did not throw a RemoteException. Only
     * RemoteException is caught here, unlike the wrappers that catch Exception.
     */
    public boolean register(IKyGpioListener aListener, int num) {
        if (aListener == null) {
            return false;
        }
        try {
            mService.register(aListener, num);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Mirrors register. A null listener is ignored, and a RemoteException is printed without any
     * result reaching the caller.
     */
    public void unregistListener(IKyGpioListener aListener, int num) {
        if (aListener == null) {
            return;
        }
        if (aListener != null) {
            try {
                mService.unregistListener(aListener, num);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 静默安装
     *
     * @param apkPath
     */
    public void silentInstallApk(String apkPath) {
        // Installation is requested by an implicit broadcast carrying the APK path in the
        // "apkFilePath" extra. The method returns at once and reports no outcome.
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", apkPath);
        mContext.sendBroadcast(intent);
    }

    /**
     * 静默安装，安装完成后可配置是否开启
     *
     * @param apkPath
     * @param autoStart
     */
    public void silentInstallApk(String apkPath, boolean autoStart) {
        // Adds an "autostart" boolean extra. The path extra uses the same key as the one-argument
        // overload, so one receiver can read both.
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", apkPath);
        intent.putExtra("autostart", autoStart);
        mContext.sendBroadcast(intent);
    }

    /**
     * The listener variant goes through the service instead of a broadcast, so results can come
     * back through aListener. False means a null listener or a RemoteException; true only means
     * the request was sent.
     */
    public boolean silentInstallApk(IKyInstallListener aListener, String apkPath, boolean autoStart) {
        if (aListener == null) {
            return false;
        }
        try {
            mService.registerinstall(aListener, apkPath, autoStart);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 静默卸载
     *
     * @param packagename
     */
    public void unInstallApk(String packagename) {
        // The package name travels in the "pkaName" extra, and a receiver has to read that exact
        // key. No result is returned.
        Intent intent = new Intent("android.intent.action.SILENCE_UNINSTALL");
        intent.putExtra("pkaName", packagename);
        mContext.sendBroadcast(intent);
    }

    /**
     * 设置屏锁
     *
     * @param value
     */
    public void setScreenKeyGuard(boolean value) {
        // True sends the open action and false sends the close action. Both are implicit
        // broadcasts with no extras.
        if (value) {
            Intent intent = new Intent(SYSTEMUI_KEYGUARD_OPEN_ACTION);
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(SYSTEMUI_KEYGUARD_CLOSE_ACTION);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Returns -1 on failure. Which serial string formats are accepted is decided by the service.
     */
    public int setDeviceSerialno(String serialno) {
        int res = -1;

        try {
            res = mService.setDeviceSerialno(serialno);
        } catch (Exception exception) {
            Log.e(TAG, "Error setDeviceSerialno :" + exception);
        }

        return res;
    }

    /**
     * Returns -1 on failure. The MAC string is forwarded unchanged, with no format check here.
     */
    public int setDeviceMacaddress(String macaddr) {
        int res = -1;

        try {
            res = mService.setDeviceMacaddress(macaddr);
        } catch (Exception exception) {
            Log.e(TAG, "Error setDeviceMacaddress :" + exception);
        }

        return res;
    }

    /**
     * Returns "" on failure, as does getWifiMacaddress below.
     */
    public String getDeviceMacaddress() {
        String info = "";

        try {
            info = mService.getDeviceMacaddress();
        } catch (Exception exception) {
            Log.e(TAG, "Error getDeviceMacaddress :" + exception);
        }

        return info;
    }

    public String getWifiMacaddress() {
        String info = "";

        try {
            info = mService.getWifiMacaddress();
        } catch (Exception exception) {
            Log.e(TAG, "Error getWifiMacaddress :" + exception);
        }

        return info;
    }

    /**
     * Ethernet query wrappers. Each returns "" on failure (false for getEthStatus), so an
     * unreachable service looks the same as an empty value or a link that is down.
     */
    public String getEthMode() {
        String info = "";

        try {
            info = mService.getEthMode();
        } catch (Exception exception) {
            Log.e(TAG, "Error getEthMode :" + exception);
        }

        return info;
    }

    public boolean getEthStatus() {
        boolean info = false;

        try {
            info = mService.getEthStatus();
        } catch (Exception exception) {
            Log.e(TAG, "Error getEthStatus :" + exception);
        }

        return info;
    }

    public String getNetMask() {
        String info = "";

        try {
            info = mService.getNetMask();
        } catch (Exception exception) {
            Log.e(TAG, "Error getNetMask :" + exception);
        }

        return info;
    }

    public String getGateway() {
        String info = "";

        try {
            info = mService.getGateway();
        } catch (Exception exception) {
            Log.e(TAG, "Error Gateway :" + exception);
        }

        return info;
    }

    public String getEthDns1() {
        String info = "";

        try {
            info = mService.getEthDns1();
        } catch (Exception exception) {
            Log.e(TAG, "Error getEthDns1 :" + exception);
        }

        return info;
    }

    public String getEthDns2() {
        String info = "";

        try {
            info = mService.getEthDns2();
        } catch (Exception exception) {
            Log.e(TAG, "Error getEthDns2 :" + exception);
        }

        return info;
    }

    public String getIpAddress() {
        String info = "";

        try {
            info = mService.getIpAddress();
        } catch (Exception exception) {
            Log.e(TAG, "Error getIpAddress :" + exception);
        }

        return info;
    }

    /**
     * 打开或关闭 以太网 功能
     */
    public void ethEnabled(boolean is_enabled) {
        // Enables or disables Ethernet through the service. Failures are only logged.
        try {
            mService.ethEnabled(is_enabled);
        } catch (Exception exception) {
            Log.e(TAG, "Error ethEnabled:" + exception);
        }
    }

    /**
     * 设置 静态ip
     *
     * @param IPaddr
     * @param gateWay
     * @param mask
     * @param dns1
     * @param dns2
     */
    public void setStaticEthIPAddress(String IPaddr, String gateWay, String mask, String dns1, String dns2) {
        // The five strings are forwarded in this order: address, gateway, mask, first DNS, second
        // DNS. A wrong order is not detected here.
        try {
            mService.setStaticEthIPAddress(IPaddr, gateWay, mask, dns1, dns2);
        } catch (Exception exception) {
            Log.e(TAG, "Error setStaticEthIPAddress:" + exception);
        }

    }

    /**
     * Switches Ethernet back to DHCP. Failures are only logged.
     */
    public void setEthernetDhcp() {
        try {
            mService.setEthernetDhcp();
        } catch (Exception exception) {
            Log.e(TAG, "Error setEthernetDhcp:" + exception);
        }
    }

    /**
     * 设置定制参数
     *
     * @param ID    不小于16
     * @param value
     * @return
     */
    public int setDeviceCustom(int ID, String value) {
        // IDs below 16 are rejected locally without contacting the service. For example, ID 15
        // returns -1 at once, while ID 16 is forwarded.
        if (ID < 16) {
            return -1;
        }
        int result = -1;
        try {
            result = mService.setDeviceCustom(ID, value);
        } catch (Exception exception) {
            Log.e(TAG, "Error ssetDeviceCustom :" + exception);
        }
        return result;
    }

    /**
     * 获取定制参数
     *
     * @param ID 不小于16
     * @return
     */
    public String getDeviceCustom(int ID) {
        String info = "";
        // Same lower bound as setDeviceCustom. ID 3, for example, returns the empty string without
        // a service call.
        if (ID < 16) {
            return info;
        }
        try {
            info = mService.getDeviceCustom(ID);
        } catch (Exception exception) {
            Log.e(TAG, "Error getDeviceCustom :" + exception);
        }
        return info;
    }

    /**
     * LED wrappers pass the id through unchanged and return -1 on failure.
     */
    public int setLedStatus(int id, boolean status) {
        int result = -1;
        try {
            result = mService.setLedStatus(id, status);
        } catch (Exception exception) {
            Log.e(TAG, "Error setLedStatus :" + exception);
        }
        return result;
    }

    public int getLedStatus(int id) {
        int result = -1;
        try {
            result = mService.getLedStatus(id);
        } catch (Exception exception) {
            Log.e(TAG, "Error getLedStatus :" + exception);
        }
        return result;
    }

    /**
     * The brightness value goes to the service unchanged. Both getter and setter return -1 when
     * the call fails.
     */
    public int setBrightness(int brightness) {
        int result = -1;

        try {
            result = mService.setBrightness(brightness);
        } catch (Exception exception) {
            Log.e(TAG, "Error setBrightness :" + exception);
        }

        return result;
    }

    public int getBrightness() {
        int result = -1;

        try {
            result = mService.getBrightness();
        } catch (Exception exception) {
            Log.e(TAG, "Error getBrightness :" + exception);
        }

        return result;
    }

    /**
     * Returns -1 on failure. The meaning of other codes is defined by the service.
     */
    public int getDcStatus() {
        int result = -1;

        try {
            result = mService.getDcStatus();
        } catch (Exception exception) {
            Log.e(TAG, "Error getDcStatus :" + exception);
        }

        return result;
    }

    /**
     * The carrier type code is forwarded unchanged, with -1 returned on failure.
     */
    public int changeMobileCarrier(int type) {
        int result = -1;

        try {
            result = mService.changeMobileCarrier(type);
        } catch (Exception exception) {
            Log.e(TAG, "Error changeMobileCarrier :" + exception);
        }

        return result;
    }

    /**
     * Returns -1 when the MCU reboot request could not be delivered.
     */
    public int setMcuReboot() {
        int result = -1;

        try {
            result = mService.setMcuReboot();
        } catch (Exception exception) {
            Log.e(TAG, "Error setMcuReboot :" + exception);
        }

        return result;
    }

    /**
     * Backlight wrappers. On and off return nothing and only log failures. isBacklightOn falls
     * back to false, so an unreachable service reads as backlight off.
     */
    public void turnOffBacklight() {
        try {
            mService.turnOffBacklight();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOffBacklight :" + exception);
        }

    }

    public void turnOnBacklight() {
        try {
            mService.turnOnBacklight();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOnBacklight :" + exception);
        }

    }

    /**
     * The level is forwarded unchanged. No result is returned.
     */
    public void setBacklightBrightness(int level) {
        try {
            mService.setBacklightBrightness(level);
        } catch (Exception exception) {
            Log.e(TAG, "Error setBacklightBrightness :" + exception);
        }
    }

    public boolean isBacklightOn() {
        boolean result = false;

        try {
            result = mService.isBacklightOn();
        } catch (Exception exception) {
            Log.e(TAG, "Error isBacklightOn :" + exception);
        }

        return result;
    }

    public int getSystemBrightness() {
        int result = -1;

        try {
            result = mService.getSystemBrightness();
        } catch (Exception exception) {
            Log.e(TAG, "Error getSystemBrightness :" + exception);
        }

        return result;
    }

    /**
     * These Extend variants mirror the backlight group against separate service methods, with the
     * same fallback values.
     */
    public void turnOffBacklightExtend() {
        try {
            mService.turnOffBacklightExtend();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOffBacklightExtend :" + exception);
        }
    }

    public void turnOnBacklightExtend() {
        try {
            mService.turnOnBacklightExtend();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOnBacklightExtend :" + exception);
        }
    }

    public boolean isBacklightOnExtend() {
        boolean result = false;

        try {
            result = mService.isBacklightOnExtend();
        } catch (Exception exception) {
            Log.e(TAG, "Error isBacklightOnExtend :" + exception);
        }

        return result;
    }

    public int getSystemBrightnessExtend() {
        int result = -1;

        try {
            result = mService.getSystemBrightnessExtend();
        } catch (Exception exception) {
            Log.e(TAG, "Error getSystemBrightnessExtend :" + exception);
        }

        return result;
    }

    /**
     * HDMI on and off return nothing. Failures are only logged.
     */
    public void turnOffHDMI() {
        try {
            mService.turnOffHDMI();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOffHDMI:" + exception);
        }
    }

    public void turnOnHDMI() {
        try {
            mService.turnOnHDMI();
        } catch (Exception exception) {
            Log.e(TAG, "Error turnOnHDMI:" + exception);
        }
    }

    /**
     * 打开或关闭 搬运日志 功能
     *
     * @param enable
     */
    public int setBugReport(boolean enable) {
        // Returns the service's code or -1.
        int result = -1;

        try {
            result = mService.setBugReport(enable);
        } catch (Exception exception) {
            Log.e(TAG, "Error setBugReport :" + exception);
        }

        return result;
    }

    /**
     * Returns false on failure, the same value as "disabled".
     */
    public boolean getBugReport() {
        boolean result = false;

        try {
            result = mService.getBugReport();
        } catch (Exception exception) {
            Log.e(TAG, "Error setBugReport :" + exception);
        }

        return result;
    }

    /**
     * 设置基本的值
     *
     * @param id
     */
    public void setOemFunc(String id) {
        // The id string is forwarded unchanged. Failures are only logged.
        try {
            mService.setOemFunc(id);
        } catch (Exception exception) {
            Log.e(TAG, "Error setOemFunc:" + exception);
        }
    }

    /**
     * 设置传感器上报功能
     *
     * @return
     */
    public int setSensorReport(int value) {
        // Both sensor report methods return -1 on failure. The value passed in is not checked
        // here.
        int result = -1;

        try {
            result = mService.setSensorReport(value);
        } catch (Exception exception) {
            Log.e(TAG, "Error setSensorReport :" + exception);
        }

        return result;
    }

    public int getSensorReport() {
        int result = -1;

        try {
            result = mService.getSensorReport();
        } catch (Exception exception) {
            Log.e(TAG, "Error setSensorReport :" + exception);
        }

        return result;
    }

    /**
     * 升级固件
     *
     * @param url
     */
    public void upgradeSystem(String url) {
        // The URL is forwarded to the service. Whether the upgrade starts is not reported back.
        try {
            mService.upgradeSystem(url);
        } catch (Exception exception) {
            Log.e(TAG, "Error upgradeSystem:" + exception);
        }
    }

    /**
     * 设置执行升级系统提示框是否开启
     */
    public void setUpdateSystemWithDialog(boolean flag) {
        try {
            mService.setUpdateSystemWithDialog(flag);
        } catch (Exception exception) {
            Log.e(TAG, "Error setUpdateSystemWithDialog:" + exception);
        }
    }

    /**
     * 设置升级系统后是否自动删除升级文件
     */
    public void setUpdateSystemDelete(boolean flag) {
        try {
            mService.setUpdateSystemDelete(flag);
        } catch (Exception exception) {
            Log.e(TAG, "Error setUpdateSystemDelete:" + exception);
        }
    }


    /**
     * Schedules power on and off with a broadcast. setPackage limits delivery to that one package.
     * The arrays are passed unchanged as int-array extras, "enable" is always true, and the values
     * are logged under a different tag than TAG.
     */
    public void setPowerOnOffWithWeekly(int[] timeon, int[] timeoff, int[] wkday) {
        Intent intent = new Intent("android.intent.action.setyspoweronoff");
        intent.putExtra("timeon", timeon);
        intent.putExtra("timeoff", timeoff);
        intent.putExtra("wkdays", wkday);
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
        Log.d("MyManager", "poweron:" + Arrays.toString(timeon) + "/ poweroff:" + Arrays.toString(timeoff) + "/weekday:" + Arrays.toString(wkday));
    }

    /**
     * Same as setPowerOnOffWithWeekly without the "wkdays" extra and with its own action.
     */
    public void setPowerOnOff(int[] timeon, int[] timeoff) {
        Intent intent = new Intent("android.intent.action.setpoweronoff");
        intent.putExtra("timeon", timeon);
        intent.putExtra("timeoff", timeoff);
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
        Log.d("MyManager", "poweron:" + Arrays.toString(timeon) + "/ poweroff:" + Arrays.toString(timeoff));
    }

    public String getPowerOnMode() {
        // Returns "0" when the property is unset.
        String result = SystemProperties.get("persist.sys.poweronmode", "0");

        return result;
    }

    /**
     * When the mode is "2", reads the "num" time property; otherwise reads the plain one. Both
     * default to "0". For example, mode "2" with powerontimenum "7" returns "7", while mode "1"
     * reads powerontime instead.
     */
    public String getPowerOnTime() {
        String result = SystemProperties.get("persist.sys.poweronmode", "0");

        if ("2".equals(result)) {
            result = SystemProperties.get("persist.sys.powerontimenum", "0");
        } else {
            result = SystemProperties.get("persist.sys.powerontime", "0");
        }


        return result;
    }

    /**
     * Same mode switch as getPowerOnTime, using the power-off properties.
     */
    public String getPowerOffTime() {
        String result = SystemProperties.get("persist.sys.poweronmode", "0");

        if ("2".equals(result)) {
            result = SystemProperties.get("persist.sys.powerofftimenum", "0");
        } else {
            result = SystemProperties.get("persist.sys.powerofftime", "0");
        }
        return result;
    }

    /**
     * Returns "0" if unset, as does getLastestPowerOffTime.
     */
    public String getLastestPowerOnTime() {
        String result = SystemProperties.get("persist.sys.powerontimeper", "0");

        return result;
    }

    public String getLastestPowerOffTime() {
        String result = SystemProperties.get("persist.sys.powerofftimeper", "0");

        return result;
    }

    public void clearPowerOnOffTime() {
        // Delivered only to the same package as the scheduling broadcasts.
        Intent intent = new Intent("android.intent.ClearOnOffTime"); //发送清除开关机时间的广播
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
    }

    public boolean isSetPowerOnTime() {
        // Returns false only when getPowerOnTime gives exactly "0", which includes the property
        // being unset. Any other string counts as set.
        String result = getPowerOnTime();
        if ("0".equals(result)) {
            return false;
        } else {
            return true;
        }
    }

    public int setVendingLoseTimer(int time) {
        int result = -1;

        try {
            result = mService.setVendingLoseTimer(time);
        } catch (Exception exception) {
            Log.e(TAG, "Error setVendingLoseTimer:" + exception);
        }

        return result;
    }

    /**
     * Id and frequency are forwarded unchanged. Returns -1 on failure.
     */
    public int setLedBlink(int id, int freq) {
        int result = -1;

        try {
            result = mService.setLedBlink(id, freq);
        } catch (Exception exception) {
            Log.e(TAG, "Error setLedBlink:" + exception);
        }

        return result;
    }

    /**
     * The flag is an int, not a boolean. Its accepted values are decided by the service.
     */
    public int setModem(int enable) {
        int result = -1;

        try {
            result = mService.setModem(enable);
        } catch (Exception exception) {
            Log.e(TAG, "Error setModem:" + exception);
        }

        return result;
    }

    /**
     * Forwards the package name. No result is returned.
     */
    public void selfStart(String packagename) {
        try {
            mService.selfStart(packagename);
        } catch (Exception exception) {
            Log.e(TAG, "Error selfStart:" + exception);
        }
    }

    /**
     * 进程保护策略
     */
    public void daemon(String packageName, int value) {
        // Only one protected package is stored, since each call overwrites the property. The
        // interval code maps as follows: 0 gives "30", 1 gives "60", 2 gives "180", and anything
        // else (for example 5 or -1) falls back to "30".
        SystemProperties.set("persist.sys.process_protect_app", packageName);
        if (value == 0) {
            SystemProperties.set("persist.sys.process_protect_app_time", "30");
        } else if (value == 1) {
            SystemProperties.set("persist.sys.process_protect_app_time", "60");
        } else if (value == 2) {
            SystemProperties.set("persist.sys.process_protect_app_time", "180");
        } else {
            SystemProperties.set("persist.sys.process_protect_app_time", "30");
        }
    }

    public String getDpi() {
        // Falls back to null rather than "", so callers must check for null.
        String result = null;
        try {
            result = mService.getDpi();
        } catch (Exception exception) {
            Log.e(TAG, "Error getDpi:" + exception);
        }
        return result;
    }

    /**
     * 获取屏幕宽度
     *
     * @return int px单位
     */
    public int getDisplayWidth(Context context) {
        // Uses the given context, not mContext. Reads the physical width of the default display's
        // current Display.Mode, which is the panel resolution in pixels rather than the app's
        // usable window area.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getMode().getPhysicalWidth();
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return int px单位
     */
    public int getDisplayHeight(Context context) {
        // Height counterpart of getDisplayWidth, from the same Display.Mode.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getMode().getPhysicalHeight();
        return screenHeight;
    }

    /**
     * 获取默认的输入法包名
     *
     * @return
     */
    public String getDefaultInputMethod() {
        // Returns null when the service call fails.
        String inputMethod = null;
        try {
            inputMethod = mService.getDefaultInputMethod();
        } catch (Exception exception) {
            Log.e(TAG, "Error getDefaultInputMethod:" + exception);
        }
        return inputMethod;
    }

    /**
     * 根据输入法包名决定是否设置成功默认输入法
     *
     * @param Method
     * @return
     */
    public boolean isSetDefaultInputMethodSuccess(String Method) {
        // Returns false on failure, the same as an unsuccessful switch.
        boolean ret = false;
        try {
            ret = mService.isSetDefaultInputMethodSuccess(Method);
        } catch (Exception exception) {
            Log.e(TAG, "Error isSetDefaultInputMethodSuccess:" + exception);
        }
        return ret;
    }


    /**
     * 获取系统默认的Launcher，如果与指定包不一致则替换为指定的Launcher
     *
     * @return 是否进行了替换
     */
    public boolean checkDefaultLauncher(String detPackName, String detClassName) {
        // Builds the HOME filter (MAIN plus HOME and DEFAULT categories) and asks the package
        // manager for the preferred activities registered for it. Their components are written
        // into the activities list.
        boolean needFlash = false;
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(home);
        List<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager pm = mContext.getPackageManager();
        pm.getPreferredActivities(filters, activities, null);
        if (activities.isEmpty()) {
            activities.add(new ComponentName("", "")); // no home chosen yet, so none is detPackName
        }
        // Returns on the first preferred component whose package differs from detPackName. If
        // every entry matches, nothing is changed and false is returned.
        for (ComponentName activity: activities) {
            String packName = activity.getPackageName();
            Log.d(TAG, "current launcher is : " + packName);
            if (!detPackName.equals(packName)) {
                //set def lanuncher
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
                // Collects every activity that answers MAIN with HOME into set.
                // replacePreferredActivity takes this array as the alternatives the new preference
                // is chosen from.
                apps = pm.queryIntentActivities(intent, 0);
                int N = apps.size();
                Log.d(TAG, "HOME number is : " + N);
                ComponentName[] set = new ComponentName[N];
                for (int i = 0; i < N; i++) {
                    ResolveInfo r = apps.get(i);
                    Log.d(TAG, "packageName:" + r.activityInfo.packageName + " name:" + r.activityInfo.name + " match:" + r.match);
                    set[i] = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
                }
                try {
                    ComponentName preActivity = new ComponentName(detPackName, detClassName);
                    // Makes detPackName/detClassName the preferred HOME activity. needFlash
                    // becomes true only if this call does not throw, so a denied permission gives
                    // false.
                    pm.replacePreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, set, preActivity);
                    needFlash = true;
                } catch (Exception e) {
                    Log.e(TAG, "set default launchar fail " + e);
                }

                return needFlash;
            }
        }
        return false;
    }

    public void setDefaultLauncher(String packageAndClassName) {
        SystemProperties.set("persist.sys.def_launcher", packageAndClassName);
        if (packageAndClassName == null ||(packageAndClassName != null && packageAndClassName.length() == 0)) {
            Log.i(TAG,"persist.sys.def_launcher not exists");
            return;
        }
        // Expects "package/class". For example, "com.example.home/com.example.home.MainActivity"
        // gives package com.example.home and class com.example.home.MainActivity. Anything after a
        // second slash is ignored.
        String[] packConfig = packageAndClassName.split("/");
        String defPackageName = packConfig[0];
        String defClassName = packConfig[1];
        Log.i(TAG,"PackageName = " + defPackageName + " ClassName = " + defClassName);
        // Starts the launcher only when checkDefaultLauncher actually replaced the preference.
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
        if (checkDefaultLauncher(defPackageName, defClassName)) {
            //start the new default launcher
            Log.d(TAG, "def_launcher is diff,change it!");
            Intent intentKy = new Intent(Intent.ACTION_MAIN);
			intentKy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentKy.addCategory(Intent.CATEGORY_LAUNCHER);
			intentKy.setComponent(new ComponentName(defPackageName,defClassName)); 
			mContext.startActivity(intentKy);

        }
    }

    /**
     * @param isOpen 是否打开虚拟导航栏
     */
    public void setSlideShowNavBar(boolean isOpen) {
        // Writes "1" or "0". isSlideShowNavBarOpen reads the property with default 1, so an unset
        // property counts as open.
        SystemProperties.set("persist.sys.statebarslide", isOpen ? "1" : "0");
    }

    /**
     * 是否包含虚拟导航栏
     *
     * @return
     */
    public boolean isSlideShowNavBarOpen() {
        boolean isOpen = SystemProperties.getInt("persist.sys.statebarslide", 1) == 1;
        return isOpen;
    }

    /**
     * 获取状态栏是隐藏还是显示
     *
     * @return
     */
    public boolean getStatusBar() {
        // Returns true when the property is 1 or unset; any other integer gives false.
        // getNavBarHideState below follows the same rule.
        return SystemProperties.getInt("persist.sys.statusbar", 1) == 1;
    }

    /**
     * 获取虚拟导航栏是显示还是隐藏
     */
    public boolean getNavBarHideState() {
        return SystemProperties.getInt("persist.sys.navibar", 1) == 1;
    }

    /**
     * Returns false on failure, the same as auto sync being off.
     */
    public boolean isAutoSyncTime() {
        boolean defaultStatus = false;
        try {
            defaultStatus = mService.isAutoSyncTime();
        } catch (Exception exception) {
            Log.e(TAG, "Error isAutoSyncTime:" + exception);
        }

        return defaultStatus;
    }

    /**
     * 自动校正时间，true 开，false 关闭
     *
     * @param time
     */
    public void switchAutoTime(boolean time) {
        try {
            mService.switchAutoTime(time);
        } catch (Exception exception) {
            Log.e(TAG, "Error switchAutoTime:" + exception);
        }
    }

    /**
     * 调用系统接口设置系统语言
     */
    public void setLanguage(String locale, String country) {
        // Locale and country are forwarded as given. Failures are only logged.
        try {
            mService.setLanguage(locale, country);
        } catch (Exception exception) {
            Log.e(TAG, "Error setLanguage:" + exception);
        }
    }

    /**
     * 设置下拉状态栏
     * @param enable
     */
    public void setSlideShowNotificationBar(boolean enable) {
        // DISABLE_EXPAND blocks pulling down the notification shade, and DISABLE_NONE clears the
        // disable flags set through this manager. The property records the choice, because
        // isSlideShowNotificationBarOpen reads it instead of querying the flags.
        StatusBarManager mStatusBarManager = (StatusBarManager)mContext.getSystemService(Context.STATUS_BAR_SERVICE);
        if(enable) {
            mStatusBarManager.disable(StatusBarManager.DISABLE_NONE);
            SystemProperties.set("persist.sys.swipedown", "1");
        } else {
            mStatusBarManager.disable(StatusBarManager.DISABLE_EXPAND);
            SystemProperties.set("persist.sys.swipedown", "0");
        }
    }


    /**
     * 是否包含下拉状态栏
     *
     * @return
     */
    public boolean isSlideShowNotificationBarOpen() {
        // An unset property reads as 1, which counts as open.
        boolean isOpen = SystemProperties.getInt("persist.sys.swipedown", 1) == 1;
        return isOpen;
    }

    public String getCPUTemperature() {
        // Returns null on failure.
        String info = null;
        try {
            info = mService.getCPUTemperature();
        } catch (Exception exception) {
            Log.e(TAG, "Error getCPUTemperature:" + exception);
        }
        return info;
    }

    public void setAppInstallBlacklist(String isopen, String apkname) {
        try {
            // Each package gets its own file, named apkname, under /data/blackapklist, and that
            // file holds isopen as its whole content. The directory is created on first use.
            File newdir = new File("/data/blackapklist");
            if (!newdir.exists() || !newdir.isDirectory()) {
                boolean dirok = newdir.mkdirs();
                Log.d(TAG, "check mkdirs " + dirok);
            }

            Log.d(TAG, newdir.getPath() + "/" + apkname);
            File blackapkname = new File(newdir.getPath() + "/" + apkname);
            if (!blackapkname.exists()) {

                boolean fileok = blackapkname.createNewFile();
                Log.d(TAG, "check createNewFile " + fileok);
            }
            // FileOutputStream without append truncates the file, so a later call replaces the
            // earlier content. try-with-resources closes and flushes the writer. Any IOException
            // is printed and swallowed.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(blackapkname)))) {
                writer.write(isopen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same file-per-package layout as the blacklist, under /data/whiteapklist.
     */
    public void setAppInstallWhitelist(String isopen, String apkname) {
        try {
            File newdir = new File("/data/whiteapklist");
            if (!newdir.exists() || !newdir.isDirectory()) {
                boolean dirok = newdir.mkdirs();
                Log.d(TAG, "check mkdirs " + dirok);
            }

            Log.d(TAG, newdir.getPath() + "/" + apkname);
            File whiteapkname = new File(newdir.getPath() + "/" + apkname);

            if (!whiteapkname.exists()) {
                boolean fileok = whiteapkname.createNewFile();
                Log.d(TAG, "check createNewFile " + fileok);
            }
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(whiteapkname)))) {
                writer.write(isopen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置系统白名单控制何时生效
     */
    public void setAppInstallWhitelistEnforced(boolean enforced) {
        // The flag is inverted: enforced true writes "0" to the disable property and false writes
        // "1". Unlike the persist.* properties used elsewhere, a sys.* property is not kept across
        // a reboot.
        SystemProperties.set("sys.whiteapklist.disable", enforced ? "0" : "1");
    }

    public void removeFileData(String apkname, boolean set) {
        // True removes the entry from the blacklist and false from the whitelist. Nothing happens
        // if the directory or the file does not exist.
        if (set) {
            File blacklist = new File("/data/blackapklist");
            if (blacklist.exists() && blacklist.isDirectory()) {
                Log.d(TAG, blacklist.getPath() + "/" + apkname);
                File blackapkname = new File(blacklist.getPath() + "/" + apkname);
                if (blackapkname.exists()) {
                    boolean fileok = blackapkname.delete();
                    Log.d(TAG, "remove apkname from blacklist " + fileok);
                }
                return;
            }
        } else {
            File whitelist = new File("/data/whiteapklist");
            if (whitelist.exists() && whitelist.isDirectory()) {
                Log.d(TAG, whitelist.getPath() + "/" + apkname);
                File whiteapkname = new File(whitelist.getPath() + "/" + apkname);
                if (whiteapkname.exists()) {
                    boolean fileok2 = whiteapkname.delete();
                    Log.d(TAG, "remove apkname from  whitelist " + fileok2);
                }
                return;
            }

        }
    }

    /**
     * A persist.* property, so the "1" or "0" value is kept across reboots.
     */
    public void setNetworkAdb(boolean iseble) {
        if (iseble) {
            SystemProperties.set("persist.internet_adb_enable", "1");
        } else {
            SystemProperties.set("persist.internet_adb_enable", "0");
        }
    }

    /**
     * The value is stored as SCREEN_OFF_TIMEOUT, which is in milliseconds; 30000 means 30 seconds.
     * Zero becomes Integer.MAX_VALUE (2147483647 ms, about 24.8 days), so in practice the screen
     * does not time out.
     */
    public void setDormantInterval(Context context, int value) {
        try {
            int screenOffTime = value;
            if(value == 0){
                screenOffTime = Integer.MAX_VALUE;
            }
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
        } catch (NumberFormatException e) {
            Log.e(TAG, "could not persist screen timeout setting", e);
        }
    }
    
    public void takeScreenshot(String dir) {
        // screencap -p writes a PNG image to the quoted path. The command's result is not checked.
        String command = "screencap -p " + shellQuote(dir);
        Utils.execFor7(command);
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and replaces each embedded quote with '\'' (close,
        // escaped quote, reopen). For example, it's.png becomes 'it'\''s.png'. A null argument
        // becomes 'null' through String.valueOf.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * SSID and password are forwarded unchanged. Failures are only logged.
     */
    public void updateWifiConfigStore(String ssid, String psd) {
        try {
            mService.updateWifiConfigStore(ssid, psd);
        } catch (Exception exception) {
            Log.e(TAG, "Error updateWifiConfigStore:" + exception);
        }
    }

    /**
     * Uses the same argument order as setStaticEthIPAddress: address, gateway, mask, then two DNS
     * servers.
     */
    public void setWifiStaticIP(String ip, String gateWay, String mask, String dns1, String dns2) {
        try {
            mService.setWifiStaticIP(ip, gateWay, mask, dns1, dns2);
        } catch (Exception exception) {
            Log.e(TAG, "Error setWifiStaticIP:" + exception);
        }
    }
}
