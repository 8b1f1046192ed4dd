/*
 * Drives one board's LEDs, relay and Wiegand reader and writer through GpioHX, WeiGenHX and the
 * sysfs nodes that ChmodFileUtils writes. init hands the LED and GPIO nodes to the app's user
 * before use. Each IO call opens the node for the chosen pin, writes or reads a fixed pin number,
 * then closes the device. setWgMode stores the mode in the shared modes field, and that field
 * later decides how many bytes a card read takes.
 */
package com.vs.hx;

import android.util.Log;

public class VideoStrongManager {
	public static final int LED_R = 0;// 定义常量,R
	public static final int LED_G = 1;// 定义常量,g
	public static final int LED_W = 4;// 定义常量,w
	/**
	 * 白光
	 */
	public static final int LIGTH = 6;// 定义常量,w

	public static final int RELAY = 5;// 定义常量,继电器

	public static final int WG_MODE_26 = 0;// 26模式
	public static final int WG_MODE_34 = 1;// 34模式

	private static final String MODE_PATH_26 = "/sys/devices/platform/vsweigen_set/wiegand_two";
	private static final String MODE_PATH_34 = "/sys/devices/platform/vsweigen_set/wiegand_three";

	/**
	 * Holds the mode last passed to setWgMode. It starts at 0, which equals WG_MODE_26, so reads
	 * made before any setWgMode call use three bytes.
	 */
	public static int modes;

	// 初始化
	public static void init() {
		// Each node is chowned to the app's user and set to mode 0600 through su before GpioHX
		// opens it.
		GpioHX.chmodOwn(CommUtils.GPIO_PATH0);
		GpioHX.chmodOwn(CommUtils.GPIO_PATH3);
		GpioHX.chmodOwn(CommUtils.GPIO_PATH1819);
		
	}


	/*
	 * 对IO口设置io:LED_R或LED_B或LED_G value:0灭，1亮
	 */
	public static synchronized void VSSetIOValue(int io, int value) {
		// The LED pins 10, 11 and 14 are on the LED node, and relay pin 41 is on the GPIO node. An
		// io with no case, such as LIGTH, writes nothing.
		switch (io) {
		case LED_R:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			GpioHX.gpioWrite(10, value);
			
			break;
		case LED_G:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			// 写
			GpioHX.gpioWrite(11, value);
			
			break;
		case LED_W:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			// 写
			GpioHX.gpioWrite(14, value);
			
			break;

		case RELAY:// 继电器
			GpioHX.gpioOpen(CommUtils.GPIO_PATH3);
			 GpioHX.gpioWrite(41, value);
			 break;
		}
		// Runs after every case, so the device is closed before the class lock is released.
		GpioHX.gpioClose();

	}


	/*
	 * 对IO口读取 返回:0灭，1亮，负数:-1失败
	 */
	public static synchronized int VSGetIOValue(int io) {
		// Stays -1 when io matches no case, which is the same value the method uses for failure.
		int index = -1;
		switch (io) {
		case LED_R:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			index = getGPIOValue(10);
			break;
		case LED_G:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			index = getGPIOValue(11);
			break;
		case LED_W:
			GpioHX.gpioOpen(CommUtils.GPIO_PATH0);
			index = getGPIOValue(14);

			break;

		case RELAY:// 继电器
			GpioHX.gpioOpen(CommUtils.GPIO_PATH3);
			index = getGPIOValue(41);
			break;
		}
		
		return index;

	}

	// 获取GPIO属性
	private static synchronized int getGPIOValue(int gpio) {
		// Closes the device straight after the read, so each VSGetIOValue case opens and closes
		// the device exactly once.
		Log.i("GPIO",gpio+"");
		int dpio = GpioHX.gpioRead(gpio);
		GpioHX.gpioClose();
		return dpio;
	}

	/*
	 * 打开 返回值 0打开成功，1已经打开，负数打开失败
	 */
	public static int vsWgOpen() {
		return WeiGenHX.weigenOpen();
	}

	/* 关闭 */
	public static void vsWgClose() {
		WeiGenHX.weigenClose();
	}

	/*
	 * 设置韦根模式 参数：26模式,34模式 返回: 0 设置成功 其他负数:设置失败
	 */
	public static int setWgMode(int modes) {
		// The mode is stored even when the ioctl fails, so later reads size their buffers by the
		// requested mode.
		VideoStrongManager.modes = modes;
		return WeiGenHX.weigenIoctl(modes);
	}

	/*
	 * 读取卡信息，返回字节数组
	 */
	public static byte[] getVSWgByte() {
		byte[] buf = null;
		// Mode 26 reads three bytes and mode 34 reads four. Any other stored mode returns null
		// without reading.
		switch (VideoStrongManager.modes) {
		case WG_MODE_26:
			buf = new byte[3];
			WeiGenHX.weigenRead(buf);
			break;
		case WG_MODE_34:
			buf = new byte[4];
			WeiGenHX.weigenRead(buf);
			break;
		}
		return buf;
	}

	/*
	 * 读取卡信息，返回字符串
	 */
	public static String getVSWgString() {
		String code = null;
		byte[] buf = null;
		switch (VideoStrongManager.modes) {
		case WG_MODE_26:
			buf = new byte[3];
			WeiGenHX.read(buf);
			// Only an all-zero buffer gives 0, and that case is reported as "-1" instead of as a
			// card code.
			int number = DataUtils.byteArrayToInt(buf);
			if (number == 0)
				code = "-1";
			else
				code = DataUtils.intToString(number);
			break;
		case WG_MODE_34:
			buf = new byte[4];
			WeiGenHX.read(buf);
			String dec = DataUtils.byteToHEXString(buf);
			// Four bytes form an unsigned 32-bit value that can exceed the int range: FF FF FF FF
			// gives 4294967295, so a long is used.
			long value = Long.valueOf(dec, 16);
			code = Long.toString(value);
			break;
		}
		// null when modes is neither of the two Wiegand modes.
		return code;
	}

	/*
	 * 韦根输出26模式 参数:8位长度纯数字数据 返回: 1 成功 -1:写失败 -2:传入字符串长度错误
	 */
	public static int vsWrite26ToComm(String data) {
		if (data.length() == 8) {// 传入的数据块为8位
			// Each part is converted to hex, padded to two and four digits, and the parts are joined
			// and parsed back. For example "12345678" gives "7b" + "b26e" = 0x7BB26E = 8106606.
			// Non-numeric input throws NumberFormatException instead of returning -2.
			int fileReadResult = ChmodFileUtils.wirteData2WeiGen(MODE_PATH_26, Integer.toString(
					Integer.parseInt(String.format("%02x",
							Integer.parseInt(data.substring(0, 3)))
							+ String.format("%04x",
									Integer.parseInt(data.substring(3, data.length()))), 16)));
			// Maps the 0 or -1 returned by wirteData2WeiGen onto 1 or -1.
			if (fileReadResult == 0)
				return 1;
			else
				return -1;

		} else {
			return -2;
		}
	}

	/*
	 * 韦根输出26模式 参数:直接发送用户ID
	 * 返回: 1 成功 -1:写失败 -2:传入字符串长度错误
	 */
	public static int vsWrite26ToComms(String data) {
		// Sends the eight characters unchanged, without the hex regrouping that vsWrite26ToComm
		// applies.
		if (data.length() == 8) {
			int fileReadResultCompatible = ChmodFileUtils.wirteData2WeiGen(MODE_PATH_26, data);
			if (fileReadResultCompatible == 0)
				return 1;
			else
				return -1;
		} else {
			return -2;
		}
	}

	/*
	 * 韦根34模式输出 参数:34位用户ID 返回: 1 成功 -1:写失败 -2:传入字符串长度错误
	 */
	public static int vsWrite34ToComm(String data) {
		// Only a length of ten is checked, and the string is written as given to the 34-bit node.
		if (data.length() == 10) {
			int fileReadResult = ChmodFileUtils.wirteData2WeiGen(MODE_PATH_34, data);
			if (fileReadResult == 0)
				return 1;
			else
				return -1;
		} else {
			return -2;
		}
	}
}
