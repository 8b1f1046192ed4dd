/*
 * Collects the pin identifiers and the procfs and sysfs paths that the GPIO, LED and backlight
 * code opens. Several path constants name the same node: GPIO_PATH0, 1 and 2 share one LED node,
 * and GPIO_PATH3 and 4 share one GPIO node.
 */
package com.vs.hx;

public interface CommUtils {
	
	public static final int GPIO_POINT0 =  0;//'输出'
	public static final int GPIO_POINT1 =  1;//'输出'
	public static final int GPIO_POINT2 =  2;//'输出'
	public static final int GPIO_POINT3 =  3;//'输出'
	public static final int GPIO_POINT4 =  4;//'输出'

	//背光
	public final static String BL_PATH = "sys/class/backlight/backlight/brightness";
	/**
	 * VideoStrongManager opens this node for the red, green and white LEDs, and both init methods
	 * give it to the app's user.
	 */
	public final static String GPIO_PATH0 = "/proc/vs-hx_led/led";
	public final static String GPIO_PATH1819 = "/proc/gpio1819/gpio1819";

	public final static String GPIO_PATH1 = "/proc/vs-hx_led/led";
	public final static String GPIO_PATH2 = "/proc/vs-hx_led/led";

	public final static String GPIO_PATH3 = "/proc/vs-hx_gpio/gpio";
	public final static String GPIO_PATH4 = "/proc/vs-hx_gpio/gpio";
	
}
