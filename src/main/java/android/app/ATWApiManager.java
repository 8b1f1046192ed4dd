/*
 * Forwards device-control requests for the screen, audio, power, network settings, clock, GPIO,
 * volume, navigation keys and app install to a system binder registered as "atw_service". Every
 * public method follows the same path: it fetches the cached proxy through getService, makes one
 * remote call with its arguments unchanged, and on RemoteException logs an error and returns a
 * fallback instead of throwing. The proxy lives in a static field, so all instances share one
 * lookup. Calls need no set-up order, because getService fills the cache on demand.
 */
package android.app;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class ATWApiManager {
	private static final String TAG = "ATWApiManager";
	/**
	 * Shared by all instances. Both the no-argument constructor and getService write it, and every
	 * forwarding method reads it through getService.
	 */
	private static IATWApiManager sService;
	/**
	 * Set only by the Context constructor; the no-argument constructor stores null here.
	 */
	private final Context mContext;

	/**
	 * Does no binder lookup; the proxy is resolved on the first forwarding call through
	 * getService.
	 */
	public ATWApiManager(Context context) {
		mContext = context;
	}

	/**
	 * Resolves the binder at once and replaces any proxy that an earlier instance cached in the
	 * static field.
	 */
	public ATWApiManager() {
		sService = IATWApiManager.Stub.asInterface(ServiceManager
				.getService("atw_service"));
		mContext = null;
	}

	// Looks up the "atw_service" binder on first use and caches it.
	private static IATWApiManager getService() {
		// A cached proxy is reused as it is. If a lookup left the field null, the next call tries
		// the lookup again.
		if (sService != null) {
			return sService;
		} else {
			sService = IATWApiManager.Stub.asInterface(ServiceManager
					.getService("atw_service"));
		}
		return sService;
	}

	public void OpenOrCloseLCD(boolean type) {
		IATWApiManager service = getService();
		try {
			// Here and in every other method, only RemoteException is caught; any other exception
			// from the call reaches the caller.
			service.OpenOrCloseLCD(type);
		} catch (RemoteException e) {
			// For void calls, this log line is the only sign of a failure; the caller returns
			// normally.
			Log.e(TAG, "Dead object in OpenOrCloseLCD", e);
		}
	}

	public void AudioOpenOrClose(boolean type, int streamtype) {
		IATWApiManager service = getService();
		try {
			service.AudioOpenOrClose(type, streamtype);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in AudioOpenOrClose", e);
		}
	}

	public void ShutDown() {
		IATWApiManager service = getService();
		try {
			service.ShutDown();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in ShutDown", e);
		}
	}

	public void Reboot() {
		IATWApiManager service = getService();
		try {
			service.Reboot();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in Reboot", e);
		}
	}

	/**
	 * Both times go to the service as the caller's strings, together with the flag, and no format
	 * is checked on this side.
	 */
	public void SetPowerOffOnTime(String offTime, String onTime,
			boolean setTimerFlag) {
		IATWApiManager service = getService();
		try {
			service.SetPowerOffOnTime(offTime, onTime, setTimerFlag);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetPowerOffOnTime", e);
		}
	}

	public void SetDefaultInputMethod(IBinder token, String id) {
		IATWApiManager service = getService();
		try {
			service.SetDefaultInputMethod(token, id);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDefaultInputMethod", e);
		}
	}

	public String GetDeviceIpAddr() {
		IATWApiManager service = getService();
		try {
			return service.GetDeviceIpAddr();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetDeviceIpAddr", e);
		}

		// On failure it returns an empty string, as GetDeviceNetGate, GetDeviceDns and
		// GetSystemInfo do, so a failed call cannot be told apart from an empty reply.
		return "";

	}

	public String GetDeviceNetGate() {
		IATWApiManager service = getService();
		try {
			return service.GetDeviceNetGate();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetDeviceNetGate", e);
		}

		return "";

	}

	public String GetDeviceDns() {
		IATWApiManager service = getService();
		try {
			return service.GetDeviceDns();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetDeviceDns", e);
		}

		return "";

	}

	/**
	 * All six values are passed as given whether dhcpEnable is true or false; this side does not
	 * decide which of them apply.
	 */
	public void SetDeviceEthernetMode(boolean dhcpEnable, String netAddr,
			String netMask, String gateWay, String Dns1, String Dns2) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceEthernetMode(dhcpEnable, netAddr, netMask, gateWay,
					Dns1, Dns2);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceEthernetMode", e);
		}
	}

	public void SetDeviceIpAddr(String ipAddr) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceIpAddr(ipAddr);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceIpAddr", e);
		}
	}

	public void SetDeviceNetmask(String mask) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceNetmask(mask);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceEthernetMode", e);
		}
	}

	public void SetDeviceDns(String dns) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceDns(dns);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceDns", e);
		}
	}

	public void SetDeviceNetGate(String gateway) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceNetGate(gateway);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceNetGate", e);
		}
	}

	public void OpenOrCloseNav(boolean show) {
		IATWApiManager service = getService();
		try {
			service.OpenOrCloseNav(show);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceNetGate", e);
		}
	}

	/**
	 * Hour, minute and second are not range-checked here, so values such as 25 or -1 reach the
	 * service as given.
	 */
	public void SetDeviceTime(int hour, int minute, int second) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceTime(hour, minute, second);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceTime", e);
		}
	}

	public void SetDeviceDate(int year, int month, int day) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceDate(year, month, day);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceDate", e);
		}
	}

	/**
	 * The zone id is forwarded as a plain string without validation.
	 */
	public void SetDeviceTimeZone(String timeAreaId) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceTimeZone(timeAreaId);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceTimeZone", e);
		}
	}

	public String GetSystemInfo() {
		IATWApiManager service = getService();
		try {
			return service.GetSystemInfo();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetSystemInfo", e);
		}

		return "";
	}

	/**
	 * The brightness value passes through raw; no scale or clamp is applied on this side.
	 */
	public void SetDeviceBrightness(int val) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceBrightness(val);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceBrightness", e);
		}
	}

	public void SetDeviceSleepTimeOut(int val){
		IATWApiManager service = getService();
		try {
			service.SetDeviceSleepTimeOut(val);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceBrightness", e);
		}

	}
	
	public void SetDeviceOritation(int val) {
		IATWApiManager service = getService();
		try {
			service.SetDeviceOritation(val);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetDeviceOritation", e);
		}
	}

	public String GetDeviceRomSize() {
		IATWApiManager service = getService();
		try {
			return service.GetDeviceRomSize();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetDeviceRomSize", e);
		}

		// ROM and RAM lookups fall back to "0G" rather than "", so a failed call reads like a
		// zero-size result.
		return "0G";
	}

	public String GetDeviceRamSize() {
		IATWApiManager service = getService();
		try {
			return service.GetDeviceRamSize();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetDeviceRomSize", e);
		}

		return "0G";

	}

	/**
	 * The caller's IBinder token is handed straight to the service, in the same way as in
	 * SetDefaultInputMethod.
	 */
	public void SetHideKeyboard(IBinder token, boolean hide) {
		IATWApiManager service = getService();
		try {
			service.SetHideKeyboard(token, hide);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetHideKeyboard", e);
		}
	}
	
	public void SetGpioOutLevel(String gpiogrp,int level){
		IATWApiManager service = getService();
		try {
			service.SetGpioOutLevel(gpiogrp,level);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetGpioOutLevel", e);
		}
	}

	/**
	 * Returns the level the service reports for the named group, or -1 when the remote call throws
	 * RemoteException.
	 */
	public int  GetGpioInputLevel(String gpiogrp){
		IATWApiManager service = getService();
		try {
			return service.GetGpioInputLevel(gpiogrp);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in GetGpioInputLevel", e);
		}
		return -1;
	}
	
	/**
	 * Music and mic volumes are sent as raw ints with no clamping here.
	 */
	public void SetMusicVolume(int vol){
		IATWApiManager service = getService();
		try {
			service.SetMusicVolume(vol);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetMusicVolume", e);
		}	
	}
	public void SetMicVolume(int vol){
		IATWApiManager service = getService();
		try {
			service.SetMicVolume(vol);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in SetMicVolume", e);
		}	
	}
	public void ScreenShot() {
		IATWApiManager service = getService();
		try {
			service.ScreenShot();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in ScreenShot", e);
		}
	}

	/**
	 * goHome, RecentApp and goBack take no arguments, and each forwards one navigation request.
	 */
	public void goHome() {
		IATWApiManager service = getService();
		try {
			service.goHome();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in goHome", e);
		}
	}
	
	public void RecentApp()
	{
		IATWApiManager service = getService();
		try {
			service.RecentApp();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in RecentApp", e);
		}
	}
	
	public void goBack()
	{
		IATWApiManager service = getService();
		try {
			service.goBack();
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in goBack", e);
		}
	}

	public void InstallSlientApp(String apkPath)
	{
		// Logs the path at debug level before the lookup, so the request appears in the log even
		// if the remote call then fails.
		Log.d(TAG, "InstallSlientApp " + apkPath);
		IATWApiManager service = getService();
		try {
			service.InstallSlientApp(apkPath);
		} catch (RemoteException e) {
			Log.e(TAG, "Dead object in InstallSlientApp", e);
		}
	}
}
