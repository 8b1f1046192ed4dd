package com.obreria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import com.obreria.service.BeatThread;
import com.obreria.service.QHService;
import com.obreria.tools.DutyTimeManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

	public synchronized static QHHandler getHandler() {
		if (handler == null) {
			handler = new QHHandler();
		}
		return handler;
	}

	/**
	 * 广播解析器，用于处理来自外部应用程序的广播
	 *
	 * @param context
	 *            应用程序的上下文信息
	 * @param intent
	 *            广播携带的Intent信息
	 */
	public void receive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			if (action.equals(BroadcastConsts.action_boot)) {
				Intent i = new Intent(context, QHService.class);
				context.startService(i);

				DutyTimeManager.updateClockSetting(context);

			} else if (action.equals(BroadcastConsts.action_set_time)) {
				int[] timeArray = intent.getExtras().getIntArray(
						BroadcastConsts.TIME_ARRAY);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(0);
				c.set(timeArray[0], timeArray[1] - 1, timeArray[2],
						timeArray[3], timeArray[4], timeArray[5]);
				Toast.makeText(
						context,
						String.format("set time: %04d-%02d-%02d %02d:%02d:%02d",
								c.get(Calendar.YEAR),
								c.get(Calendar.MONTH) + 1,
								c.get(Calendar.DAY_OF_MONTH),
								c.get(Calendar.HOUR_OF_DAY),
								c.get(Calendar.MINUTE), c.get(Calendar.SECOND)),
						Toast.LENGTH_SHORT).show();
				long when = c.getTimeInMillis();

				if (when / 1000 < Integer.MAX_VALUE) {
					boolean result = SystemClock.setCurrentTimeMillis(when);
					Toast.makeText(context, "set time result:" + String.valueOf(result), Toast.LENGTH_SHORT).show();
					Log.i("SetTime",
							"set time result:"
									+ String.format(
									"set time: %04d-%02d-%02d %02d:%02d:%02d",
									c.get(Calendar.YEAR),
									c.get(Calendar.MONTH) + 1,
									c.get(Calendar.DAY_OF_MONTH),
									c.get(Calendar.HOUR_OF_DAY),
									c.get(Calendar.MINUTE),
									c.get(Calendar.SECOND)));

					Intent i = new Intent(BroadcastConsts.action_refresh_power);
					context.sendBroadcast(i);
				}

            } else if (action.equals(BroadcastConsts.action_refresh_power)) {
				DutyTimeManager.updateClockSetting(context);
			} else if (action.equals(BroadcastConsts.action_reboot)) {
				reboot(context);

			} else if (action.equals(BroadcastConsts.action_shutdown)) {

				shutdown(context);

			} else if (action.equals(BroadcastConsts.action_install_apk)) {
				String apk = intent.getExtras().getString(
						BroadcastConsts.APK_FULL_PATH);

				pkgInstall(apk, context);

				return;

			} else if (action.equals(BroadcastConsts.action_set_power)) {
				ArrayList<String> list = intent.getExtras().getStringArrayList(
						BroadcastConsts.POWER_STRING);

				DutyTimeManager.save(context, list);
				DutyTimeManager.updateClockSetting(context);

			} else if (action.equals(BroadcastConsts.action_timeonline)) {
				boolean enable = intent.getBooleanExtra("enable", true);
				if (enable) {
					BeatThread.instance().beat();
				} else {
					BeatThread.instance().suspendBeat();
				}
			} else if (action.equals(BroadcastConsts.action_startup_player)) {// 启动播放器
				Intent i = context
						.getPackageManager()
						.getLaunchIntentForPackage("com.obreria.player");
				if (i != null) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

				Log.i("PlayerReceiver", "startup player");
			} else if (action.equals(BroadcastConsts.action_toast)) {
				String message = intent
						.getStringExtra(BroadcastConsts.MESSAGE);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 透传安装APK的方法，依次尝试三种安装方式
	 *
	 * @param apk
	 *            要安装的apk
	 * @param context
	 *            上下文
	 */
	private void pkgInstall(String apk, Context context) {
		// 路径加单引号，避免被shell解析
		String quotedApk = apk == null ? null
				: "'" + apk.replace("'", "'\\''") + "'";
		String[] shellCommand = new String[] { "su", "-c",
				"pm install -r " + quotedApk };
		try {

			Process process = Runtime.getRuntime().exec(shellCommand);
			int status = process.waitFor();
			if (0 == status) {
				reboot(context);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Process process = Runtime.getRuntime().exec("su");
			// 获取输出流
			OutputStream outputStream = process.getOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);

			dataOutputStream.writeBytes("chmod 644 " + quotedApk + "\n");// 赋权限
			dataOutputStream
					.writeBytes("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r "
							+ quotedApk);

			dataOutputStream.flush();
			dataOutputStream.close();
			outputStream.close();
			int value = process.waitFor();

			if (0 == value) {
				reboot(context);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] command = new String[] { "pm", "install", "-r", apk };
		ProcessBuilder builder = new ProcessBuilder(command);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = builder.start();
			errIs = process.getErrorStream();
			int read = 0;
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			String result = new String(data);

			int value = process.waitFor();
			if (0 == value) {
				reboot(context);
				return;
			}

		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}

	}

	/**
	 * 重启
	 *
	 * @param context
	 */
	public void reboot(Context context) {
		Toast.makeText(context, "reboot", Toast.LENGTH_SHORT).show();
		try {
			Intent intent = new Intent("com.lzp.REBOOT");
			// 允许后台接收者接收该广播
			intent.addFlags(0x01000000);
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关机
	 *
	 * @param context
	 */
	public void shutdown(Context context) {
		try {
			Intent intent = new Intent("com.lzp.SHUTDOWN");
			// 允许后台接收者接收该广播
			intent.addFlags(0x01000000);
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * provider获取信息的handler,用于处理对外提供的provider
	 *
	 * @param method
	 *            命令关键字
	 * @param arg
	 *            参数
	 * @param extras
	 *            附加参数
	 * @param context
	 *            上下文
	 * @return 结果
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public Bundle provide(String method, String arg, Bundle extras,
			Context context) {
		Bundle result = new Bundle();

		if (ContentConsts.GET_DEVICE_ID.equals(method)) {
			try {
				String deviceId = getChipIdHex();
				result.putString(ContentConsts.RESULT, deviceId);
			} catch (Exception e) {
			}
		} else if (ContentConsts.GET_WORK_DIRECTORY.equals(method)) {// 获取工作的文件夹
			String[] names = { "sdcard", "innersdcard", "innersdcard2" };

			String filepath = getStoragePath(context, true);
			String[] paths = new String[3];
			paths[0] = filepath;
			paths[1] = "/storage/emulated/0";
			paths[2] = getStoragePath(context, false);

			Bundle data = new Bundle();
			data.putStringArray(ContentConsts.RESULT_NAME, names);
			data.putStringArray(ContentConsts.RESULT_PATH, paths);
			result.putBundle(ContentConsts.RESULT, data);

		} else if (ContentConsts.SHOULD_CLEAN.equals(method)) {
			if (arg != null && !arg.equals("")) {

				StatFs stat = new StatFs(arg);
				long allBlocks = stat.getBlockCount();
				long availableBlocks = stat.getAvailableBlocks();

				boolean shouldClean = (double) availableBlocks / allBlocks < 0.6D;

				result.putBoolean(ContentConsts.RESULT, shouldClean);

			}
		} else if (ContentConsts.SCREENSHOT.equals(method)) {

			String imgPath = "/sdcard/Pictures/Screen.png";
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				imgFile.delete();
			}
			try {
				Process process = Runtime
						.getRuntime()
						.exec("su -c screencap -p /sdcard/Pictures/Screen.png");
				process.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap bit = null;
			try {

				File f = new File(imgPath);
				Thread.sleep(1000);
				// 等待截图文件以PNG结尾块(IEND的CRC)写完, at most ten seconds
				boolean lock = true;
				for (int wait = 0; lock && wait < 10; wait++) {
					try {

						byte[] tmp = new byte[4 * 1024];
						int len = 0;
						ByteArrayOutputStream bao = new ByteArrayOutputStream();

						InputStream in = null;
						try {
							in = new BufferedInputStream(
									new FileInputStream(imgPath));
							while (true) {
								len = in.read(tmp);
								if (-1 == len) {
									break;
								} else {
									bao.write(tmp, 0, len);
								}
							}
							byte[] imgdata = bao.toByteArray();
							byte[] newByte = new byte[4];
							System.arraycopy(imgdata, imgdata.length - 4,
									newByte, 0, 4);
							String bytstr = bytesToHexString(newByte);
							if (bytstr != null && bytstr.equals("ae426082")) {
								lock = false;
								System.out.println(bytstr);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					Thread.sleep(1000);
				}

				bit = compressImageFromFile(f.getAbsolutePath());

			} catch (Exception e) {
				e.printStackTrace();
			}
			result.putParcelable(ContentConsts.RESULT, bit);

		} else if ("setTimeMilliseconds".equals(method)) {

			boolean isSuccess = SystemClock.setCurrentTimeMillis(Long
					.parseLong(arg));

			result.putBoolean(ContentConsts.RESULT, isSuccess);

		}
		return result;
	}

	private String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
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
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = 2;
		// 设置好缩放比例后，加载图片进内存
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;// 设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
		newOpts.inInputShareable = true;// 设置这个标志位true表示可以被共享
		return BitmapFactory.decodeFile(srcPath, newOpts);

	}

	/**
	 * 获取唯一标识ID
	 * 
	 * @return 网卡MAC地址的十六进制字符串
	 */
	private String getChipIdHex() {
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			NetworkInterface find = null;

			while (netInterfaces.hasMoreElements()) {// 是否还有元素
				NetworkInterface ni = netInterfaces.nextElement();

				if (ni != null) {
					byte[] mac = ni.getHardwareAddress();
					if (mac != null && mac.length > 1) {
						if (!ni.isVirtual() && !ni.isLoopback()
								&& ni.supportsMulticast()) {
							if (find == null) {
								find = ni;
							} else {
								if (ni.getName().toLowerCase(Locale.ENGLISH)
										.startsWith("eth")) {
									find = ni;
								}
							}
						}
					}
				}

			}

			if(find == null){
				return "";
			}
			byte[] mac = find.getHardwareAddress();
			StringBuffer buffer = new StringBuffer();
			buffer.append(parseByte(mac[0]));
			buffer.append(parseByte(mac[1]));
			buffer.append(parseByte(mac[2]));
			buffer.append(parseByte(mac[3]));
			buffer.append(parseByte(mac[4]));
			buffer.append(parseByte(mac[5]));
			return buffer.toString();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String parseByte(byte b) {
		int intValue = b >= 0 ? b : (256 + b);
		String val = Integer.toHexString(intValue);
		if (val.length() < 2) {
			val = "0" + val;
		}
		return val.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 取存储设备路径
	 *
	 * @param mContext
	 *            上下文
	 * @param is_removale
	 *            是否为可移除设备
	 * @return 第一个可移除属性与参数一致的存储设备路径
	 */
	public String getStoragePath(Context mContext, boolean is_removale) {
		// 使用getSystemService(String)检索一个StorageManager用于访问存储设备功能。
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		Class<?> storageVolumeClazz = null;
		try {
			storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

			// 得到StorageManager中的getVolumeList()方法的Method对象
			Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
			// 通过StorageVolume的getPath()的Method对象
			Method getPath = storageVolumeClazz.getMethod("getPath");
			// 通过StorageVolume的isRemovable()的Method对象(判断是否是可被移除存储)
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

			/*
			 * 调用getVolumeList的Method，返回值是一个StorageVolume[]数组
			 */
			Object result = getVolumeList.invoke(mStorageManager);
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);

				boolean removable = (Boolean) isRemovable
						.invoke(storageVolumeElement);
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
