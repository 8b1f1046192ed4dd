/*
 * Wraps the ISignwayManager binder interface in plain Java calls for reading device information
 * and for driving display, network, power, storage, audio, watchdog and low-level serial, RTC, I2C
 * and GPIO hardware. Callers get the object through getInstance, which asks the Context for the
 * "signway" system service and caches it, or through a constructor; only the two-argument
 * constructor stores the service handle. The handle, context and cached instance are all static,
 * so every instance shares them. Each service-backed method skips the remote call when the handle
 * is null, logs and swallows any RemoteException, and non-void methods then return a fixed
 * fallback value. A few methods also do local work: getKernelVersion truncates, the memory getters
 * append a unit, takeScreenshot builds a file name, getUartPath parses a digit, and the
 * storage-path getters return constants.
 */
package android.os.signwaymanager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

/**
 * 智能信息终端系列产品系统控制管理器类
 */
public class SignwayManager {
    /**
     * Static, so all instances share one context, and each constructor call and each getInstance
     * call replaces it with the newest context passed in. Only getInstance reads it, to look up
     * the system service.
     */
    private static Context mContext;

    private static final String TAG = "SignwayManager";

    /**
     * A compile-time constant set to true, so the info logs in getInstance and both constructors
     * always run. Setting it to false lets the compiler drop those branches.
     */
    private static final boolean DEBUG = true;

    /**
     * Cached result of the system-service lookup. It stays null until getSystemService returns a
     * non-null object, so a failed lookup is tried again on the next getInstance call.
     */
    private static SignwayManager mSignwayManager = null;

    /**
     * Static binder handle used by every instance. Only the two-argument constructor assigns it,
     * and it may assign null. Every wrapper tests it before each call, so while it is null every
     * method returns its fallback or does nothing.
     */
    private static ISignwayManager mService;

    /**
     * Returns the cached manager, creating it on first use by casting what
     * getSystemService("signway") returns. The lookup and the init call both happen inside the
     * null check. They therefore repeat on later calls only while the lookup keeps yielding null;
     * after that, callers get the same object with no further init.
     */
    public static SignwayManager getInstance(Context context) {
        if (DEBUG) {
            Log.i(TAG, "getInstance start");
        }
        // Replaced on every call, even when the cached manager is returned unchanged, so the most
        // recent caller's context is what the shared field holds.
        mContext = context;
        if (mSignwayManager == null) {
            mSignwayManager = (SignwayManager) mContext
                    .getSystemService("signway");
            // mService is read after the lookup, so a handle stored by the two-argument
            // constructor during or before that lookup receives init. With no handle, init is
            // skipped without any log line.
            if (mService != null) {
                try {
                    mService.init();
                } catch (RemoteException e) {
                    // A failed init is only logged. The manager is still cached and returned, and
                    // no later getInstance call retries init.
                    Log.v(TAG, "Remote exception while get api version: ", e);
                }
            }
        }
        return mSignwayManager;
    }

    /**
     * Leaves the shared handle as it is. A new instance therefore works only if an earlier
     * two-argument construction stored a non-null service; otherwise it logs and every call on it
     * falls back.
     */
    public SignwayManager(Context context) {
        if (DEBUG) {
            Log.i(TAG, "SignwayManager(Context context) start");
        }
        mContext = context;
        if (mService == null) {
            Log.v(TAG, "SignwayManagerService was null");
        }
    }

    /**
     * Writes the shared static handle, which also changes the service used by every instance
     * created before. Passing null turns all of them into fallback-returning stubs.
     */
    public SignwayManager(Context context, ISignwayManager service) {
        if (DEBUG) {
            Log.i(TAG, "SignwayManager(Context context, ISignwayManager service) start");
        }
        mContext = context;
        mService = service;
        if (mService == null) {
            Log.v(TAG, "SignwayManagerService was null");
        }
    }

    /**
     * Returns the service's string as is, including a null if the service sends one. The local
     * placeholder is kept only when there is no handle or the call throws.
     */
    public String getApiVersion() {
        // The same placeholder literal starts the next six string getters too, so after a failure
        // the value alone does not show which query failed.
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getapiversion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Same pattern as getApiVersion: the service string is returned unmodified, otherwise the
     * shared placeholder.
     */
    public String getAndroidModel() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getandroidmodel();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get android modle: ", e);
            }
        }
        return ret;
    }

    /**
     * Same pattern: the service's version string is passed through, or the shared placeholder when
     * the service is absent or throws.
     */
    public String getAndroidVersion() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getandroidversion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get android version: ", e);
            }
        }
        return ret;
    }

    /**
     * Same pattern: the service string is passed through, or the shared placeholder when the
     * service is absent or throws.
     */
    public String getFirmwareVersion() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getfirmwareversion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get firmware version: ", e);
            }
        }
        return ret;
    }

    /**
     * Keeps only the first seven characters of whatever string is obtained. For example, a service
     * result "4.4.194-g1a2b" returns "4.4.194", and the placeholder is cut to its first seven
     * characters. A result shorter than seven characters makes substring throw
     * StringIndexOutOfBoundsException, a null result throws NullPointerException, and neither
     * exception is caught here.
     */
    public String getKernelVersion() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getkernelversion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get kernel version: ", e);
            }
        }
        // The substring runs after the try block, so it also applies to the placeholder when the
        // service is missing or the call fails.
        return ret.substring(0, 7);
    }

    /**
     * Same pattern as the other string getters: the service value is returned unmodified, or the
     * shared placeholder.
     */
    public String getAndroidDisplay() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getandroiddisplay();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get android display: ", e);
            }
        }
        return ret;
    }

    /**
     * Same pattern as the other string getters: the service value is returned unmodified, or the
     * shared placeholder.
     */
    public String getFirmwareDate() {
        String ret = "hhhh I am api version";
        if (mService != null) {
            try {
                ret = mService.getfirmwaredate();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get firmware date: ", e);
            }
        }
        return ret;
    }

    /**
     * Builds the text by concatenating the float, so Float.toString decides the digits. For
     * example, 1.5f gives "1.5GB" and 1.8666f gives "1.8666GB", with no rounding. The fallback
     * 0.000f gives "0.0GB", which looks the same as a real zero reading.
     */
    public String getRunningMemory() {
        float ret = 0.000f;
        if (mService != null) {
            try {
                ret = mService.getrunningmemory();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get running memory: ", e);
            }
        }
        return ret + "GB";
    }

    /**
     * Same formatting as getRunningMemory. The suffix is added locally with no conversion, so the
     * number appears exactly as the service sends it, and a failure reads "0.0GB".
     */
    public String getInternalStorageMemory() {
        float ret = 0.000f;
        if (mService != null) {
            try {
                ret = mService.getinternalstoragememory();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get internal storage: ", e);
            }
        }
        return ret + "GB";
    }

    /**
     * Returns the service result from inside the try. Control reaches the trailing -1 only when
     * there is no handle or the call throws, so -1 covers both cases. Most later setters use -2
     * for the same situation.
     */
    public int setTimerEnable(int enabled) {
        if (mService != null) {
            try {
                return mService.settimerenable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setTimerEnable ", e);
            }
        }
        return -1;
    }

    /**
     * Uses the same -1 convention as setTimerEnable, so the pair can be checked against one
     * sentinel.
     */
    public int getTimerStatus() {
        if (mService != null) {
            try {
                return mService.gettimerstatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while gettimerstatus ", e);
            }
        }
        return -1;
    }

    /**
     * Forwards the six fields in the order year, month, day, hour, minute, second without any
     * range check. The method is void, so a missing service or a remote failure shows up only in
     * the log.
     */
    public void setPowerOnTime(int year, int month, int day, int hour,
                               int minute, int second) {
        if (mService != null) {
            try {
                mService.setpowerontime(year, month, day, hour, minute, second);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Takes its fields in the order hour, minute, second, day, month, which differs from the
     * power-on and power-off setters and has no year. They are forwarded in exactly this order, so
     * swapping arguments to match the other setters would change their meaning.
     */
    public void setSystemOffTime(int hour, int minute, int second, int day,
                                 int month) {
        if (mService != null) {
            try {
                mService.setsystemofftime(hour, minute, second, day, month);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Same field order and behaviour as setPowerOnTime: no validation, no result, and failures are
     * only logged.
     */
    public void setPowerOffTime(int year, int month, int day, int hour,
                                int minute, int second) {
        if (mService != null) {
            try {
                mService.setpowerofftime(year, month, day, hour, minute, second);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Returns null when there is no service or the call throws, so callers must null-check before
     * indexing. The array's length and layout come entirely from the service.
     */
    public String[] getPowerOnTime() {
        String[] ret = null;

        if (mService != null) {
            try {
                ret = mService.getpowerontime();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Same null-on-failure contract as getPowerOnTime.
     */
    public String[] getPowerOffTime() {
        String[] ret = null;

        if (mService != null) {
            try {
                ret = mService.getpowerofftime();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * The mode is forwarded unchanged. The result is -1 when the service is absent or throws,
     * otherwise whatever value the service reports.
     */
    public int getCurrentNetDBM(int mode) {
        int ret = -1;

        if (mService != null) {
            try {
                ret = mService.getcurrentNetDBM(mode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Uses -1 as its local failure value, unlike the other RK LVDS setters further down, which
     * start from -2.
     */
    public int setRKLvdsEnable(int enabled) {
        int ret = -1;

        if (mService != null) {
            try {
                ret = mService.setrklvdsenable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setrklvdsenable: ", e);
            }
        }

        return ret;
    }

    /**
     * This on/off pair returns nothing. Callers who need a result code can use setRKLvdsEnable and
     * getRKLvdsStatus instead.
     */
    public void turnOffLvds() {
        if (mService != null) {
            try {
                mService.turnOffLvds();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Void like turnOffLvds: a missing service makes the call a silent no-op apart from the log
     * line.
     */
    public void turnOnLvds() {
        if (mService != null) {
            try {
                mService.turnOnLvds();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Void, unlike setHdmiEnable, which returns the service code or -2.
     */
    public void turnOffHDMI() {
        if (mService != null) {
            try {
                mService.turnOffHDMI();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Void, unlike setHdmiEnable; failure is visible only in the log.
     */
    public void turnOnHDMI() {
        if (mService != null) {
            try {
                mService.turnOnHDMI();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Fire-and-forget: without a service the method returns normally having done nothing, so
     * callers cannot rely on it to stop execution.
     */
    public void shutDown() {
        if (mService != null) {
            try {
                mService.shutdown();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Same as shutDown: returns normally when the service is missing or the call throws.
     */
    public void reboot() {
        if (mService != null) {
            try {
                mService.reboot();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Turns a directory into a file path before forwarding, then passes the path and uartNumber to
     * the service. A null path throws NullPointerException at endsWith, before the service check.
     */
    public void takeScreenshot(String path, int uartNumber) {
        // A directory path gets a timestamped file name appended
        if (!path.endsWith(".png")) {
            // For example, "/sdcard/shots" becomes "/sdcard/shots/" followed by the current
            // millisecond count and ".png". A path already ending in "/" ends up with a double
            // slash. The check is case-sensitive, so "a.PNG" is treated as a directory and gets a
            // new name appended.
            path = path + "/" + System.currentTimeMillis() + ".png";
        }
        // The path is rewritten even when no service is present, so the timestamp call always
        // runs. uartNumber is forwarded untouched.
        if (mService != null) {
            try {
                mService.shotscreen(path, uartNumber);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * The rotation value is forwarded without range checking; getRotationScreen reads back the
     * service's value.
     */
    public void setRotationScreen(int value) {
        if (mService != null) {
            try {
                mService.setrotationscreen(value);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Returns -1 when there is no service or the call throws.
     */
    public int getRotationScreen() {
        int ret = -1;

        if (mService != null) {
            try {
                ret = mService.getrotationscreen();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Falls back to an empty string, so a failed query and a service that reports an empty display
     * string look alike.
     */
    public String getScreenDisplay() {
        String ret = "";

        if (mService != null) {
            try {
                ret = mService.getscreendisplay();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Forwards the size string unchanged, with no format check here.
     */
    public void setScreenDisplay(String size) {
        if (mService != null) {
            try {
                mService.setscreendisplay(size);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Derives a number from the last character of the given path and asks the service for the
     * matching path.
     */
    public String getUartPath(String sdCardPath) {
        String ret = "";
        // Only the final character is parsed: "/dev/ttyS3" gives 3, but "/dev/ttyS12" gives 2. A
        // trailing non-digit such as "/" throws NumberFormatException, and an empty string makes
        // substring(-1, 0) throw StringIndexOutOfBoundsException. Parsing happens before the
        // service check, so these exceptions occur even with no service.
        int uartNumber = Integer.parseInt(sdCardPath.substring(
                sdCardPath.length() - 1, sdCardPath.length()));
        if (mService != null) {
            try {
                ret = mService.getuartpath(uartNumber);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        // Returns an empty string when the service is absent or the call throws.
        return ret;
    }

    /**
     * Takes a boolean, while getStatusBar reports an int with -2 for failure, so callers cannot
     * pass one straight to the other.
     */
    public void hideStatusBar(boolean hide) {
        if (mService != null) {
            try {
                mService.hidestatusbar(hide);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Forwards the path to installupdate unchanged. The method is void, so whether an update
     * started is not reported here.
     */
    public void upgradeSystem(String path) {
        if (mService != null) {
            try {
                mService.installupdate(path);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Forwards the path and package name unchanged. Success or failure is not reported to the
     * caller.
     */
    public void silentInstallApk(String path, String packageName) {
        if (mService != null) {
            try {
                mService.installsilentapk(path, packageName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Void variant that calls uninstallsilentapk. The int-returning slientUninstallApk calls a
     * different service method and reports -2 on failure.
     */
    public void silentUninstallApk(String packageName) {
        if (mService != null) {
            try {
                mService.uninstallsilentapk(packageName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Falls back to 0 rather than -1 or -2, so a failure cannot be told apart from a genuine 0
     * returned by the service.
     */
    public int getCurrentNetType() {
        int ret = 0;

        if (mService != null) {
            try {
                ret = mService.getcurrentnettype();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Falls back to the literal "0000000", which getEthIpAddress also uses, so callers comparing
     * against that string catch failures of both methods.
     */
    public String getEthMacAddress() {
        String macAddr = "0000000";

        if (mService != null) {
            try {
                macAddr = mService.getethmacaddress();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return macAddr;
    }

    /**
     * Forwards the value unchanged, with no MAC-format check here; setMAC is a separate service
     * call with an int result.
     */
    public void setEthMacAddress(String value) {
        if (mService != null) {
            try {
                mService.setethmacaddress(value);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Falls back to the four-character string "null", not a null reference, so an == null check
     * never detects a failure; compare with equals("null"). getScalerVersion uses the same string.
     */
    public String getEthMode() {
        String ethMode = "null";

        if (mService != null) {
            try {
                ethMode = mService.getethmode();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ethMode;
    }

    /**
     * Forwards in the order address, netmask, gateway, dns1, dns2. setWifiStatic takes gateway
     * before mask, so the two orders differ.
     */
    public void setStaticEthIPAddress(String ipaddr, String netmask,
                                      String gateway, String dns1, String dns2) {
        if (mService != null) {
            try {
                mService.setstaticethip(ipaddr, netmask, gateway, dns1, dns2);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Falls back to a real null, unlike getEthIpAddress.
     */
    public String getStaticEthIPAddress() {
        String staticEthIp = null;

        if (mService != null) {
            try {
                staticEthIp = mService.getstaticethip();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return staticEthIp;
    }

    /**
     * Shares the "0000000" fallback with getEthMacAddress.
     */
    public String getEthIpAddress() {
        String ethIpAddr = "0000000";

        if (mService != null) {
            try {
                ethIpAddr = mService.getethipaddress();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ethIpAddr;
    }

    /**
     * Void: whether Wi-Fi changed state can be checked afterwards with isWifiEnabled.
     */
    public void setWifiEnabled(boolean enabled) {
        if (mService != null) {
            try {
                mService.setwifienabled(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setWifiEnabled: ", e);
            }
        }
    }

    /**
     * Forwards the mode string unchanged; getEthMode returns the string "null" when it cannot
     * reach the service.
     */
    public void setEthMode(String ethMode) {
        if (mService != null) {
            try {
                mService.setethmode(ethMode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setEthMode: ", e);
            }
        }
    }

    /**
     * Void; isEthernetEnabled reads the state back and returns false on failure.
     */
    public void setEthernetEnabled(boolean enabled) {
        if (mService != null) {
            try {
                mService.setethernetenabled(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setEthernetEnabled: ", e);
            }
        }
    }

    /**
     * Void; isMobileEnabled reads the state back and returns false on failure.
     */
    public void setMobileEnabled(boolean enabled) {
        if (mService != null) {
            try {
                mService.setmobileenabled(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setMobileDataEnabled: ", e);
            }
        }
    }

    /**
     * This getter and the three after it take an interface name, forward it unchanged and return a
     * real null on failure.
     */
    public String getNetMask(String deviceName) {
        String ret = null;

        if (mService != null) {
            try {
                ret = mService.getnetmask(deviceName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while getNetMask: ", e);
            }
        }

        return ret;
    }

    /**
     * Forwards the path straight to formatstorage. Nothing here checks which path is passed, and
     * the result is not reported.
     */
    public void formatStorage(String path) {
        if (mService != null) {
            try {
                mService.formatstorage(path);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while formatStorage: ", e);
            }
        }
    }

    public String getGateway(String deviceName) {
        String ret = null;

        if (mService != null) {
            try {
                ret = mService.getgateway(deviceName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while getGateway: ", e);
            }
        }

        return ret;
    }

    public String getDns(String deviceName) {
        String ret = null;

        if (mService != null) {
            try {
                ret = mService.getdns(deviceName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while getDns: ", e);
            }
        }

        return ret;
    }

    public String getIpAddress(String deviceName) {
        String ret = null;

        if (mService != null) {
            try {
                ret = mService.getipaddress(deviceName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while getIpAddress: ", e);
            }
        }

        return ret;
    }

    /**
     * Returns false both when the service reports failure and when it cannot be reached, so the
     * two cases look alike.
     */
    public boolean setWifiDhcp(String ssidName, String ssidPassword, int type) {
        boolean ret = false;

        if (mService != null) {
            try {
                ret = mService.setwifidhcp(ssidName, ssidPassword, type);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setWifiDhcp: ", e);
            }
        }

        return ret;
    }

    /**
     * Forwards in the order ip, gw, mask, dns1, dns2, ssidName, type, with gateway before mask and
     * no password. Returns false when unreachable, like setWifiDhcp.
     */
    public boolean setWifiStatic(String ip, String gw, String mask,
                                 String dns1, String dns2, String ssidName, int type) {
        boolean ret = false;

        if (mService != null) {
            try {
                ret = mService.setwifistatic(ip, gw, mask, dns1, dns2,
                        ssidName, type);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while setWifiStatic: ", e);
            }
        }

        return ret;
    }

    /**
     * Returns the service's int, or -1 when the service is absent or the call throws.
     */
    public int isWifiStatic() {
        int ret = -1;

        if (mService != null) {
            try {
                ret = mService.iswifistatic();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while isWifiStatic: ", e);
            }
        }

        return ret;
    }

    /**
     * False doubles as the failure value, so an unreachable service reads the same as Wi-Fi being
     * off.
     */
    public boolean isWifiEnabled() {
        boolean ret = false;

        if (mService != null) {
            try {
                ret = mService.iswifienabled();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while isWifiEnabled: ", e);
            }
        }

        return ret;
    }

    /**
     * False doubles as the failure value, the same as isWifiEnabled.
     */
    public boolean isEthernetEnabled() {
        boolean ret = false;

        if (mService != null) {
            try {
                ret = mService.isethernetenabled();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while isEthernetEnabled: ", e);
            }
        }

        return ret;
    }

    /**
     * False doubles as the failure value, the same as isWifiEnabled.
     */
    public boolean isMobileEnabled() {
        boolean ret = false;

        if (mService != null) {
            try {
                ret = mService.ismobileenabled();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while isMobileEnabled: ", e);
            }
        }

        return ret;
    }

    /**
     * Returns a real null on failure. The path comes from the service, unlike getExternalSdPath,
     * which returns a constant.
     */
    public String getSDcardPath() {
        String sdCardPath = null;

        if (mService != null) {
            try {
                sdCardPath = mService.getsdcardpath();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return sdCardPath;
    }

    /**
     * Returns the service's USB path, or a fixed placeholder string when the service is absent or
     * throws. The constant USB paths at the end of the class do not go through the service.
     */
    public String getUSBStoragePath(int i) {
        String macAddr = "aaa I am usb path";
        if (mService != null) {
            try {
                macAddr = mService.getusbpath();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return macAddr;
    }

    /**
     * Starts with a zero-filled array of length 10. A successful call replaces it entirely, so the
     * length then follows the service, and a null from the service is returned as null.
     */
    public int[] getSystemTime() {
        int[] systemTime = new int[10];

        if (mService != null) {
            try {
                systemTime = mService.getsystemtime();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return systemTime;
    }

    /**
     * Forwards year, month, date, hour and minute as given, with no seconds field and no offset
     * applied to the month.
     */
    public void setTime(int year, int month, int date, int hour, int minute) {
        if (mService != null) {
            try {
                mService.setsystemtime(year, month, date, hour, minute);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Forwards the package name unchanged and reports nothing back.
     */
    public void killbackgroundapk(String packageName) {
        if (mService != null) {
            try {
                mService.killbackgroundapk(packageName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Forwards the string unchanged to execsucmd. Any output or exit status is not returned to the
     * caller.
     */
    public void execSuCmd(String path) {
        if (mService != null) {
            try {
                mService.execsucmd(path);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Forwards mode and delaySeconds unchanged; no result is reported.
     */
    public void setDeepStandby(int mode, int delaySeconds) {
        if (mService != null) {
            try {
                mService.setdeepstandby(mode, delaySeconds);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
    }

    /**
     * Returns an empty string when the service is absent or the call throws.
     */
    public String reqMcuVersion() {
        String ret = "";

        if (mService != null) {
            try {
                ret = mService.reqmcuversion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * From here on, most int wrappers start from -2 and keep it when the service is missing or the
     * call throws, so -2 means the request did not complete through the binder. The open and read
     * calls further down use -1 instead.
     */
    public int getRKLvdsStatus() {
        int ret = -2;

        if (mService != null) {
            try {
                ret = mService.getrklvdsstatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }

        return ret;
    }

    /**
     * Returns the service code, or -2 when the request did not go through.
     */
    public int setRKBacklightEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRkBacklightEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Read-back for setRKBacklightEnable, with the same -2 failure value.
     */
    public int getRKBacklightStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRkBacklightStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Unlike turnOnHDMI and turnOffHDMI, this reports the service result, or -2.
     */
    public int setHdmiEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setHdmiEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Read-back for setHdmiEnable, with -2 on failure.
     */
    public int getHdmiStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getHdmiStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Int result, unlike the boolean taken by hideStatusBar; -2 marks an undelivered query.
     */
    public int getStatusBar() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getStatusBar();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Calls the service's slientUninstallApk, not uninstallsilentapk as the void
     * silentUninstallApk does, and reports -2 when the call fails.
     */
    public int slientUninstallApk(String packageName) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.slientUninstallApk(packageName);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The power value is forwarded unchanged; getSpeakerPower reads it back.
     */
    public int setSpeakerPower(int power) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setSpeakerPower(power);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getSpeakerPower() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getSpeakerPower();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The resistance value is forwarded unchanged; getSpeakerResistance reads it back.
     */
    public int setSpeakerResistance(int resistance) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setSpeakerResistance(resistance);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getSpeakerResistance() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getSpeakerResistance();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * No range check here; the volume value goes to the service as given.
     */
    public int setScalerVolume(int volume) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerVolume(volume);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerVolume() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerVolume();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * One of three watchdog controls: enable, parameters and feed. Each returns the service code,
     * or -2.
     */
    public int setWatchdogEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setWatchdogEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getWatchdogStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getWatchdogStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Forwards timeout and margin unchanged in that order; no units or bounds are applied here.
     */
    public int setWatchdogParameters(int timeout, int margin) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setWatchdogParameters(timeout, margin);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * A -2 result means the feed never reached the service, which a caller feeding periodically
     * can check for.
     */
    public int feedWatchdog() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.feedWatchdog();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The fan switch and its status getter share the -2 failure value.
     */
    public int setFanEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setFanEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getFanStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getFanStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Takes no arguments; the reset request is only sent when a service handle exists.
     */
    public int set4GModuleReset() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.set4GModuleReset();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The status int is forwarded unchanged; getLedRGStatus reads it back.
     */
    public int setLedRGStatus(int status) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setLedRGStatus(status);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getLedRGStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getLedRGStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The RK LVDS setters and getters from here on each forward one int, or none, and return the
     * service code or -2.
     */
    public int setRKLvdsResolution(int resolution) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsResolution(resolution);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKLvdsResolution() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsResolution();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setRKLvdsMode(int mode) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsMode(mode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKLvdsMode() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsMode();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The swap flag is forwarded as an int, with no boolean conversion.
     */
    public int setRKLvdsEvenOddSwap(int lvdsSwapped) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsEvenOddSwap(lvdsSwapped);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKLvdsEvenOddSwap() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsEvenOddSwap();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setRKLvdsChannel(int channel) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsChannel(channel);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKLvdsChannel() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsChannel();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The getter comes before its setter here; both share the -2 failure value.
     */
    public int getRKLvdsBitwidth() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsBitwidth();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setRKLvdsBitwidth(int bitwidth) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsBitwidth(bitwidth);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setRKLvdsBLMode(int mode) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKLvdsBLMode(mode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKLvdsBLMode() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKLvdsBLMode();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Resolution codes are forwarded unchanged; getRKHdmiResolution reads them back.
     */
    public int setRKHdmiResolution(int resolution) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setRKHdmiResolution(resolution);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getRKHdmiResolution() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getRKHdmiResolution();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to the string "null", like getEthMode, not to a null reference.
     */
    public String getScalerVersion() {
        String ret = "null";
        if (mService != null) {
            try {
                ret = mService.getScalerVersion();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The scaler LVDS methods from here mirror the RK LVDS group one for one, through separate
     * service calls, with the same -2 failure value.
     */
    public int setScalerLvdsEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerBacklightEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerBacklightEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerBacklightStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerBacklightStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The brightness value is forwarded without clamping.
     */
    public int setScalerBrightness(int brightness) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerBrightness(brightness);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerBrightness() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerBrightness();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * The input-source code is forwarded unchanged; getScalerInputSource reads it back.
     */
    public int setScalerInputSource(int inputsrc) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerInputSource(inputsrc);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerInputSource() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerInputSource();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerLvdsResolution(int resolution) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsResolution(resolution);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsResolution() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsResolution();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerLvdsMode(int mode) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsMode(mode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsMode() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsMode();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerLvdsEvenOddSwap(int lvdsSwapped) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsEvenOddSwap(lvdsSwapped);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsEvenOddSwap() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsEvenOddSwap();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerLvdsChannel(int channel) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsChannel(channel);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsChannel() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsChannel();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int setScalerLvdsBLMode(int mode) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setScalerLvdsBLMode(mode);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getScalerLvdsBLMode() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getScalerLvdsBLMode();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Returns the service code, or -2; getAutoTimeStatus reads the setting back.
     */
    public int setAutoTimeEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setAutoTimeEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getAutoTimeStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getAutoTimeStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Returns the service code, or -2.
     */
    public int setAutoTimeZoneEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setAutoTimeZoneEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Takes no arguments and returns the service code, or -2.
     */
    public int setExtraDescFormat() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setExtraDescFormat();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Forwards key and value unchanged and returns the service code, or -2.
     */
    public int setSystemProperties(String key, String value) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setSystemProperties(key, value);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to an empty string, so a failed call looks like a property with an empty value.
     */
    public String getSystemProperties(String key) {
        String ret = "";
        if (mService != null) {
            try {
                ret = mService.getSystemProperties(key);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Returns the service code, or -2; getApkWatchdogStatus reads the state back.
     */
    public int setApkWatchdogEnable(int enabled) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setApkWatchdogEnable(enabled);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int getApkWatchdogStatus() {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getApkWatchdogStatus();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Forwards type, buffer and length. The length is passed separately and is not checked against
     * buffer.length here.
     */
    public int setApkAuthInformations(int type, byte[] buffer, int length) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setApkAuthInformations(type, buffer, length);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Same argument shape as setApkAuthInformations; the buffer and length go to the service as
     * given.
     */
    public int getApkAuthInformations(int type, byte[] buffer, int length) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.getApkAuthInformations(type, buffer, length);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -1, the value a failed POSIX open returns, so a missing service looks like a
     * failed open to callers testing for a negative result.
     */
    public int serialDeviceOpen(String pathname, int flags) {
        int ret = -1;
        if (mService != null) {
            try {
                ret = mService.serialDeviceOpen(pathname, flags);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * fd is forwarded unchanged. Nothing here tracks which values serialDeviceOpen handed out, so
     * any int is sent on.
     */
    public int serialDeviceClose(int fd) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.serialDeviceClose(fd);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -1 rather than -2, matching the open calls. The length is forwarded separately
     * from the buffer.
     */
    public int serialRead(int fd, byte[] buffer, int length) {
        int ret = -1;
        if (mService != null) {
            try {
                ret = mService.serialRead(fd, buffer, length);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -2, unlike serialRead, so read and write failures use different sentinels.
     */
    public int serialWrite(int fd, byte[] buffer, int length) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.serialWrite(fd, buffer, length);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -1 when the device cannot be opened through the service.
     */
    public int rtcDeviceOpen(String pathname) {
        int ret = -1;
        if (mService != null) {
            try {
                ret = mService.rtcDeviceOpen(pathname);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int rtcDeviceClose(int fd) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.rtcDeviceClose(fd);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * request and the int[] buffer are forwarded unchanged; the request code is not interpreted
     * here.
     */
    public int rtcDeviceIoctl(int fd, int request, int[] buffer) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.rtcDeviceIoctl(fd, request, buffer);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -1, like the other open calls.
     */
    public int i2cDeviceOpen(String pathname) {
        int ret = -1;
        if (mService != null) {
            try {
                ret = mService.i2cDeviceOpen(pathname);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int i2cDeviceClose(int fd) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.i2cDeviceClose(fd);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Forwards fd, device address, register address, buffer and length in that order, and returns
     * the service code or -2.
     */
    public int i2cReadWrite(int fd, int devAddress, int regAddress,
                            byte[] buffer, int length) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.i2cReadWrite(fd, devAddress, regAddress, buffer, length);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to -1, like the other open calls.
     */
    public int gpioDeviceOpen(String pathname) {
        int ret = -1;
        if (mService != null) {
            try {
                ret = mService.gpioDeviceOpen(pathname);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    public int gpioDeviceClose(int fd) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.gpioDeviceClose(fd);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Forwards fd, pin index, direction and value unchanged; no pin or direction check happens
     * here.
     */
    public int gpioPinCtrl(int fd, int index, int direction, int value) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.gpioPinCtrl(fd, index, direction, value);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Returns the service code, or -2; getSN reads the value back.
     */
    public int setSN(String sn) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setSN(sn);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Returns an empty string on failure.
     */
    public String getSN() {
        String ret = "";
        if (mService != null) {
            try {
                ret = mService.getSN();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * A separate service call from setEthMacAddress; this one reports a code, or -2.
     */
    public int setMAC(String mac) {
        int ret = -2;
        if (mService != null) {
            try {
                ret = mService.setMAC(mac);
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * Falls back to an empty string, whereas getEthMacAddress falls back to "0000000".
     */
    public String getMAC() {
        String ret = "";
        if (mService != null) {
            try {
                ret = mService.getMAC();
            } catch (RemoteException e) {
                Log.v(TAG, "Remote exception while get api version: ", e);
            }
        }
        return ret;
    }

    /**
     * These storage getters return fixed mount points without calling the service or checking that
     * anything is mounted there.
     */
    public  String getExternalSdPath() {
        return "/mnt/external_sd";
    }

    public  String getUsbStorage1Path() {
        return "/mnt/usb_storage1";
    }

    public  String getUsbStorage2Path() {
        return "/mnt/usb_storage2";
    }

    public  String getUsbStorage3Path() {
        return "/mnt/usb_storage3";
    }

    public  String getUsbStorage4Path() {
        return "/mnt/usb_storage4";
    }

    /**
     * Base USB path without an index; the numbered getters above return fixed variants ending in 1
     * to 4.
     */
    public  String getUsbStoragePath() {
        return "/mnt/usb_storage";
    }
}
