/*
 * Central dispatcher for the app's device-control requests, shared as a lazily created singleton.
 * receive maps each broadcast action to a task: starting QHService at boot, setting the clock,
 * saving or refreshing the power schedule in DutyTimeManager, toggling BeatThread, launching the
 * player app, showing a toast, or calling the remote iTools binder held by QHService for reboot,
 * shutdown and silent install. provide answers named queries in a Bundle, storing any answer under
 * the key "result". Remote calls only succeed after QHService has bound; until then
 * QHService.iTools is null.
 */
package com.obreria.receiver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import com.obreria.receiver.service.BeatThread;
import com.obreria.receiver.service.QHService;
import com.obreria.receiver.tools.DutyTimeManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

public class QHHandler {
	private static QHHandler handler;

	/**
	 * Synchronized so two threads calling for the first time at once cannot create two instances.
	 */
	public static synchronized QHHandler getHandler() {
		if (handler == null) {
			handler = new QHHandler();
		}
		return handler;
	}

	public void receive(Context context, Intent intent) {
		String action = intent.getAction();
		// Every failure, including a null action or missing extras, ends in the catch at the
		// bottom and is only printed, so a malformed intent is dropped without reaching the
		// caller.
		try {

			if (action.equals(Intent.ACTION_BOOT_COMPLETED))// 开机启动
			{
				Intent i = new Intent(context, QHService.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(i);
				} else {
					context.startService(i);
				}

				DutyTimeManager.updateClockSetting(context);
			} else if (action.equals("qihang.intent.action.SET_TIME"))// 设置时间
			{
				int[] arrays = intent.getExtras().getIntArray("time_array");

				Calendar calendar = Calendar.getInstance();
				// Calendar.set leaves the millisecond field untouched, so zeroing the instant
				// first makes the result land on a whole second.
				calendar.setTimeInMillis(0);

				calendar.set(
						arrays[0],
						arrays[1] - 1,
						arrays[2],
						arrays[3],
						arrays[4],
						arrays[5]);
				Toast.makeText(
						context,
						String.format(
								"set time: %04d-%02d-%02d %02d:%02d:%02d",
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1,
								calendar.get(Calendar.DAY_OF_MONTH),
								calendar.get(Calendar.HOUR_OF_DAY),
								calendar.get(Calendar.MINUTE),
								calendar.get(Calendar.SECOND)),
						Toast.LENGTH_SHORT).show();
				long timeMills = calendar.getTimeInMillis();
				// The time is only applied when the epoch seconds fit a signed 32-bit int, below
				// 2147483647; larger values appear in the first toast but are never set.
				if (timeMills / 1000 < Integer.MAX_VALUE) {
					Toast.makeText(
							context,
							"set time result:"
									+ String.valueOf(SystemClock
											.setCurrentTimeMillis(timeMills)),
							Toast.LENGTH_SHORT).show();
					Log.i("SetTime", "set time result:"
							+ String.format(
									"set time: %04d-%02d-%02d %02d:%02d:%02d",
									calendar.get(Calendar.YEAR),
									calendar.get(Calendar.MONTH) + 1,
									calendar.get(Calendar.DAY_OF_MONTH),
									calendar.get(Calendar.HOUR_OF_DAY),
									calendar.get(Calendar.MINUTE),
									calendar.get(Calendar.SECOND)));
					// After a clock change the schedule is recomputed by broadcasting
					// REFRESH_POWER, which the receiver registered in QHService routes back into
					// this method.
					context.sendBroadcast(new Intent(
							"qihang.intent.action.REFRESH_POWER"));
				}
			} else if (action.equals("qihang.intent.action.REFRESH_POWER")) {
				DutyTimeManager.updateClockSetting(context);
			} else if (action.equals("qihang.intent.action.REBOOT")) {
				reboot(context);
			}

			else if (action.equals("qihang.intent.action.SHUTDOWN")) {
				shutdown(context);

			} else if (action.equals("qihang.intent.action.INSTALL_APK")) {
				Bundle bundle = intent.getExtras();
				/* To retrieve the full path of the APK file */
				String path = bundle.getString("apk_full_path");
				pkgInstall(path, context);
			} else if (action.equals("qihang.intent.action.POWER")) {
				ArrayList<String> data = intent.getExtras().getStringArrayList(
						"power_string");
				DutyTimeManager.save(context, data);
				DutyTimeManager.updateClockSetting(context);
			} else if (action.equals("qihang.intent.action.TIMEONLINE")) {
				// A missing enable extra counts as true, so the beat is resumed.
				boolean enable = intent.getBooleanExtra("enable", true);
				if(enable){
					BeatThread.instance().beat();
				}else{
					BeatThread.instance().suspendBeat();
				}
			} else if (action.equals("qihang.intent.action.STARTUP_PLAYER")) {
				PackageManager pm = context.getPackageManager();
				// Null when the package is absent or has no launcher activity; then nothing is
				// started, but the log line still runs.
				Intent intentPlayer = pm
						.getLaunchIntentForPackage("com.obreria.player");
				if (intentPlayer != null) {
					// 这里Intent.FLAG_ACTIVITY_NEW_TASK是新建一个activity栈
					intentPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentPlayer);
				}
				Log.i("PlayerReceiver", "startup player");
			} else if (action.equals("qihang.intent.action.TOAST")) {
				Toast.makeText(context, intent.getStringExtra("message"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pkgInstall(String path, Context context) {
		try {
			// Only RemoteException is caught here; if the binder is not yet connected, the
			// NullPointerException goes back to the catch in receive.
			QHService.iTools.silentInstall(path, true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void reboot(Context context) {
		Toast.makeText(context, "reboot", Toast.LENGTH_SHORT).show();
		try {
			// Any failure, a null binder included, is reported as a toast with the exception
			// message instead of being thrown.
			QHService.iTools.setDeviceReboot();

		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void shutdown(Context context) {
		try {
			QHService.iTools.setDeviceShutDown();
		} catch (Exception e) {
			Log.d("fytest", "shutdown。。。exception:" + e);
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public String getMac(Context context) {
		String mac = "";
		try {
			// On failure the initial empty string is returned, so callers get a string unless the
			// remote call itself returns null.
			mac = QHService.iTools.getMACaddress();
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return mac;
	}

	public Bundle provide(String method, String arg, Bundle extras,
			Context context) {
		Bundle result = new Bundle();
		if ("getDeviceId".equals(method)) {
			try {
				result.putString("result", getMac(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("getWorkDirectory".equals(method)) {

			// names and path are parallel arrays: removable volume, fixed internal path, then the
			// first non-removable volume; either lookup may yield null.
			String[] names = { "sdcard", "innersdcard", "innersdcard2" };
			String[] path = new String[3];

			path[0] = getStoragePath(context, true);
			path[1] = "/storage/emulated/0";
			path[2] = getStoragePath(context, false);
			Bundle pair = new Bundle();
			pair.putStringArray("name", names);
			pair.putStringArray("path", path);
			result.putBundle("result", pair);
		} else if ("shouldClean".equals(method)) {
			// With a null or empty path no result key is written, so the caller gets an empty
			// Bundle.
			if (arg != null && !"".equals(arg)) {
				android.os.StatFs statFs = new android.os.StatFs(arg);
				double level = statFs.getAvailableBlocks()
						/ (double) statFs.getBlockCount();
				result.putBoolean("result", level < 0.6);
			}
		} else if ("screenshot".equals(method)) {
			Bitmap screenshot = null;
			try {
				screenshot = QHService.iTools
						.silentScreenShot("/sdcard/Pictures/Screen.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the remote call fails the bitmap stays null, and null is stored under result.
			result.putParcelable("result", screenshot);

		} else if ("setTimeMilliseconds".equals(method)) {
			// Long.parseLong throws on a null or non-numeric arg; nothing here catches it, so the
			// exception reaches the caller.
			result.putBoolean("result",
					SystemClock.setCurrentTimeMillis(Long.parseLong(arg)));
		}
		return result;
	}

	/**
	 * Produces lower-case hex with two digits per byte; null or empty input returns null, not an
	 * empty string.
	 */
	private String bytesToHexString(byte[] b) {
		StringBuilder stringBuilder = new StringBuilder();
		if (b == null || b.length <= 0)
			return null;
		for (int i = 0; i < b.length; i++) {
			// Masking removes sign extension: byte -1 becomes 255, giving ff, while 10 gives a,
			// padded to 0a.
			int v = b[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decoder only reads the image size and returns no
		// bitmap.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		// A sample size of 2 halves width and height, so the decoded bitmap has a quarter of the
		// pixels.
		newOpts.inSampleSize = 2;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		if (bitmap == null) {
			return compressImageFromFile(srcPath);
		} else {
			return bitmap;
		}

	}

	/**
	 * Picks one hardware interface and returns its first six address bytes as 12 upper-case hex
	 * digits, or an empty string if none qualifies or the enumeration fails.
	 */
	private String getChipIdHex() {
		try {
			Enumeration<NetworkInterface> nifList = NetworkInterface
					.getNetworkInterfaces();
			NetworkInterface netDevice = null;

			while (nifList.hasMoreElements()) {
				NetworkInterface netIf = nifList.nextElement();
				if (netIf != null) {
					byte[] hardAddr = netIf.getHardwareAddress();
					if (hardAddr != null && hardAddr.length > 1) {
						if (netIf.isVirtual() || netIf.isLoopback()
								|| !netIf.supportsMulticast()) {
						} else {
							// Get on multiple interfaces, using ethernet
							if (netDevice == null
									|| netIf
											.getName()
											.toLowerCase(Locale.ENGLISH)
											.startsWith("eth")) {
								// The first eligible interface is kept unless a later one's name
								// starts with eth, and each such interface replaces the previous
								// pick, so the last eth one wins.
								netDevice = netIf;
							}
						}
					}
				}
			}

			if (null == netDevice) {
				return "";
			}
			byte[] hardAddrs = netDevice.getHardwareAddress();
			StringBuffer strbuf = new StringBuffer();
			for (int i = 0; i <= 5; i++) {
				strbuf.append(parseByte(hardAddrs[i]));
			}
			return strbuf.toString();
		} catch (SocketException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String parseByte(byte b) {
		// Adding 256 turns a negative byte into its unsigned value: -16 becomes 240, hex f0,
		// returned as F0.
		int value = b;
		if (value < 0) {
			value += 256;
		}
		String str = Integer.toHexString(value);
		if (str.length() < 2) {
			str = "0" + str;
		}

		return str.toUpperCase(Locale.ENGLISH);
	}

	public String getStoragePath(Context mContext, boolean is_removale) {

		// 使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		Class<?> storageVolumeClazz = null;
		try {
			// StorageManager.getVolumeList and StorageVolume's getPath and isRemovable are reached
			// by reflection; any lookup or invocation failure is printed, and the method returns
			// null.
			storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = mStorageManager.getClass().getMethod(
					"getVolumeList");
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
			Object result = getVolumeList.invoke(mStorageManager);

			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovable
						.invoke(storageVolumeElement);
				// Returns the first volume whose removability matches the flag, in the order
				// getVolumeList lists them; null when none matches.
				if (is_removale == removable) {
					return path;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

}
