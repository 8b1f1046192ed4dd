/*
 * Wraps the remote service in typed calls: connect binds through one shared XzServiceConnection
 * and hands each caller its own XzManager once the binder is available. Each public method
 * forwards to the service, turning enums into int codes and turning int arrays or strings back
 * into value types. Every exception, including one from a call made after the service was dropped,
 * is caught and logged through printException, and the method then returns null, false, -1 or
 * -1.0f instead of throwing. Callers therefore have to check isConnect or these sentinel results,
 * because no method signals failure by throwing.
 */
package org.raltazo.xinzhuan.service.api;

import android.content.Context;
import android.util.Log;

import java.time.LocalDateTime;
import java.time.ZoneId;

public class XzManager
{
    private static final String LOG_TAG = "XzManager";

    /**
     * Static, so every XzManager in the process shares one binding and one client list, and the
     * binding is released only when the last manager disconnects.
     */
    private static final XzServiceConnection mConnection = new XzServiceConnection();

    /**
     * Set from the binder on connect and set to null when this manager's client gets a disconnect
     * notice. It is not final because the anonymous client in connect writes it.
     */
    private IXzService mService;
    /**
     * Kept so that disconnect removes exactly this manager's registration from the shared
     * connection.
     */
    private final XzServiceClient mClient;

    /**
     * Each call registers a new client and produces a new manager. If the service is already
     * bound, the callback runs at once on the calling thread, before connect returns; otherwise it
     * runs when the binding completes. In both cases the callback runs while the shared
     * connection's lock is held.
     */
    public static void connect(Context context, ValueChanged<XzManager> callback) {
        XzServiceClient client = new XzServiceClient() {
            private XzManager manager;
            @Override
            public void onServiceConnect(IXzService service) {
                manager = new XzManager(service, this);
                callback.onValueChanged(manager);
            }

            @Override
            public void onServiceDisconnect(IXzService service) {
                // Only the service reference is dropped. Later calls on this manager then throw
                // NullPointerException inside their try blocks, which is caught, so they return
                // sentinels, and isConnect reports false.
                manager.mService = null;
            }
        };
        mConnection.connect(context, client);
    }

    private XzManager(IXzService service, XzServiceClient client) {
        mService = service;
        mClient = client;
    }

    /**
     * The client's disconnect callback clears mService for this manager, and the shared binding is
     * released only when no other client remains.
     */
    public void disconnect() {
        mConnection.disconnect(mClient);
    }

    /**
     * Both checks are needed because the shared connection can stay bound for other managers after
     * this manager has disconnected.
     */
    public boolean isConnect() {
        return mConnection.isConnect() && mService != null;
    }



    public void setScreenOrientation(ScreenOrientation orientation) {
        try {
            // Enum values cross the binder as the int codes returned by getCode.
            mService.setScreenOrientation(orientation.getCode());
        } catch ( Exception e) {
            printException(e);
        }
    }

    public ScreenOrientation getScreenOrientation() {
        try {
            // The returned code is mapped back with ScreenOrientation.ofCode. A failure gives
            // null, not a default orientation.
            return ScreenOrientation.ofCode(mService.getScreenOrientation());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public ScreenOverscan getScreenOverscan() {
        try {
            int[] overscan = mService.getScreenOverscan();
            // A null array gives null. Otherwise entries 0 to 3 are passed in order to the
            // ScreenOverscan constructor, so an array with fewer than four entries throws
            // ArrayIndexOutOfBoundsException, which is caught, and the result is null.
            return overscan == null ? null : new ScreenOverscan(overscan[0], overscan[1], overscan[2], overscan[3]);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public void setScreenOverscan(ScreenOverscan overscan) {
        try {
            mService.setScreenOverscan(overscan.left, overscan.top, overscan.right, overscan.bottom);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void resetScreenOverscan() {
        try {
            mService.resetScreenOverscan();
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setScreenBrightness(float value) {
        try {
            mService.setScreenBrightness(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public float getScreenBrightness() {
        try {
            return mService.getScreenBrightness();
        } catch ( Exception e) {
            printException(e);
            // -1.0f is the failure result, so callers must tell it apart from a real reading.
            return -1.0f;
        }
    }


    public void setOpenCrontab(String value) {
        try {
            mService.setOpenCrontab(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public String getOpenCrontab() {
        try {
            return mService.getOpenCrontab();
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public void setCloseCrontab(String value) {
        try {
            mService.setCloseCrontab(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public String getCloseCrontab() {
        try {
            return mService.getCloseCrontab();
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public LocalDateTime nextOpenTime() {
        try {
            String time = mService.nextOpenTime();
            // The service string is parsed in ISO local date-time form, which carries no zone. A
            // null or unparsable string throws, and the method returns null.
            return LocalDateTime.parse(time);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public LocalDateTime nextCloseTime() {
        try {
            String time = mService.nextCloseTime();
            return LocalDateTime.parse(time);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }


    public void shutdown() {
        try {
            mService.shutdown();
        } catch (Exception e) {
            printException(e);
        }
    }

    public void reboot() {
        try {
            mService.reboot();
        } catch (Exception e) {
            printException(e);
        }
    }

    public void reset() {
        try {
            mService.reset();
        } catch ( Exception e) {
            printException(e);
        }
    }

    public void snapshot(String value) {
        try {
            mService.snapshot(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setSystemClock(LocalDateTime value) {
        try {
            // The wall-clock value is read in the device's default zone before conversion to epoch
            // milliseconds. For example, in a zone at UTC+8 the same wall time gives a timestamp
            // eight hours earlier than it would if read as UTC.
            long timestamp = value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            mService.setSystemClock(timestamp);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void installApk(String value) {
        try {
            mService.installApk(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void installApkAndStart(String value) {
        try {
            mService.installApkAndStart(value);
        } catch (Exception e) {
            printException(e);
        }
    }


    public void lockApp(String value) {
        try {
            mService.lockApp(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setStatusBarHide(boolean value) {
        try {
            mService.setStatusBarHide(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setNavigationBarHide(boolean value) {
        try {
            mService.setNavigationBarHide(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public boolean isStatusBarHide() {
        try {
            return mService.isStatusBarHide();
        } catch (Exception e) {
            printException(e);
            return false;
        }
    }

    public boolean isNavigationBarHide() {
        try {
            return mService.isNavigationBarHide();
        } catch (Exception e) {
            printException(e);
            return false;
        }
    }

    public String getIpAddress(NetworkType type) {
        try {
            // NetworkType.Unknown is sent as -1, and the service decides what that means.
            return mService.getIpAddress(type.getCode());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public String getMacAddress(NetworkType type) {
        try {
            return mService.getMacAddress(type.getCode());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public String getGeteway(NetworkType type) {
        try {
            // Forwards to the service's getGateway, and returns null on failure like the other
            // address getters.
            return mService.getGateway(type.getCode());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public String getNetMask(NetworkType type) {
        try {
            return mService.getNetMask(type.getCode());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public String getNetDns(NetworkType type) {
        try {
            return mService.getNetDns(type.getCode());
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public void setNetMode(NetworkType type, NetworkMode mode) {
        try {
            // Both enums are sent as their codes, so an Unknown value of either one sends -1.
            mService.setNetMode(type.getCode(), mode.getCode());
        } catch (Exception e) {
            printException(e);
        }
    }

    public void enableNetwork(NetworkType type) {
        try {
            mService.enableNetWork(type.getCode());
        } catch (Exception e) {
            printException(e);
        }
    }

    public void disableNetwork(NetworkType type) {
        try {
            mService.disableNetWork(type.getCode());
        } catch (Exception e) {
            printException(e);
        }
    }


    public GPIOValue getGPIOValue(int gpio) {
        try {
            // Codes other than 0 and 1 come back as GPIOValue.Unknown, while a failed call gives
            // null. This lets callers tell an odd pin reading from a lost service.
            return GPIOValue.ofCode(mService.getGPIOValue(gpio));
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public GPIOMode getGPIOMode(int gpio) {
        try {
            return GPIOMode.ofCode(mService.getGPIOMode(gpio));
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }


    public boolean setGPIOValue(int gpio, GPIOValue value) {
        try {
            // The value is sent through setGPIOOutput. True means only that no exception was
            // raised; the pin is not read back.
            mService.setGPIOOutput(gpio, value.getCode());
            return true;
        } catch ( Exception e) {
            printException(e);
            return false;
        }
    }

    public boolean setGPIOInputMode(int gpio) {
        try {
            // True means only that the remote call raised no exception.
            mService.setGPIOInput(gpio);
            return true;
        } catch ( Exception e ) {
            printException(e);
            return false;
        }
    }

    public String[] getAutoStartApplication() {
        try {
            return mService.getAutoStartApplication();
        } catch ( Exception  e ) {
            printException(e);
            return null;
        }
    }
    /**
     * Varargs: calling with no arguments sends an empty array, while an explicit null array is
     * passed on as null.
     */
    public void setAutoStartApplication(String ...packages) {
        try {
            mService.setAutoStartApplication(packages);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setBuildProperty(String key, String value) {
        try {
            mService.setBuildProperty(key, value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void resetBuildProperty(String key) {
        try {
            // Reuses setBuildProperty with a null value, and the service decides what null means.
            mService.setBuildProperty(key, null);
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setBootAnimation(String appName) {
        try {
            mService.setBootAnimation(appName);
        } catch (Exception e) {
            printException(e);
        }
    }

    public boolean hasBootAnimation() {
        try {
            return mService.hasBootAnimation();
        } catch (Exception e) {
            printException(e);
            return false;
        }
    }

    public String getBuildProperty(String key) {
        try {
            return mService.getBuildProperty(key);
        } catch ( Exception e) {
            printException(e);
            return null;
        }
    }


    public void setResolution(int width, int height) {
        try {
            mService.setResolution(width, height);
        } catch (Exception e) {
            printException(e);
        }
    }

    public ScreenResolution getResolution() {
        try {
            int[] resolution = mService.getResolution();
            // Entries 0 to 3 fill width, height, overrideWidth and overrideHeight in that order.
            // There is no null check here, so a null array throws NullPointerException, which is
            // caught, and the result is null.
            return new ScreenResolution(resolution[0], resolution[1], resolution[2], resolution[3]);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public void setDensity(int value) {
        try {
            mService.setDensity(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public int getDensity() {
        try {
            return mService.getDensity();
        } catch ( Exception e ) {
            printException(e);
            // -1 is the failure result.
            return -1;
        }
    }

    public void sleep() {
        try {
            mService.sleep();
        } catch ( Exception e) {
            printException(e);
        }
    }

    public void wake() {
        try {
            mService.wake();
        } catch (Exception e) {
            printException(e);
        }
    }

    public void setUsbOtgEnable(boolean value) {
        try {
            mService.setUsbOtgEnable(value);
        } catch (Exception e) {
            printException(e);
        }
    }

    public boolean isUsbOtgEnabled() {
        try {
            return mService.isUsbOtgEnabled();
        } catch (Exception e) {
            printException(e);
            return false;
        }
    }

    /**
     * A missing or blank message gets a full stack trace on standard error. Any other message is
     * logged at error level under the tag XzManager, without the trace.
     */
    private void printException(Exception e) {
        String msg = e.getMessage();
        if (msg == null || msg.trim().length() == 0) {
            e.printStackTrace();
        }
        else {
            Log.e("XzManager", msg);
        }
    }
}
