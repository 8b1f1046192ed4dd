/*
 * Controls one board's GPIO pins, screen brightness and music volume. init must run first: it
 * gives the GPIO, LED and backlight nodes to the app's user and stores the activity and its
 * AudioManager in static fields. The brightness and volume methods use those fields. Each pin
 * method opens the shared GPIO node, maps a logical constant to a fixed pin number, writes or
 * reads that pin, then closes the device; all of these methods synchronize on the class.
 */
package com.vs.hx;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

public class Vs1819Mananger {
	/**
	 * Logical ids passed to vSSetIOValue and vsGetIOValue, where the switches map each one to a
	 * fixed pin number, for example RELAY_40 to pin 40 and GPIO7 to pin 710.
	 */
	public static final int GPIO_USB = 1;// usb
	public static final int GPIO_R = 2;// 定义常量,R
	public static final int GPIO_G = 3;// 定义常量,g
	public static final int GPIO_W = 4;// 定义常量,w
	public static final int GPIO_D0 = 5;// 定义常量,d0
	public static final int GPIO_D4 = 6;// 定义常量,d4
	public static final int GPIO_LEDCTL = 7;// 定义常量,LedControl
	public static final int GPIO_A6 = 8;// 定义常量,A6
	public static final int GPIO2_D0 = 9;// 定义常量,2_D0
	public static final int GPIO_GL = 10;// 定义常量,GL
	public static final int GPIO_RL = 11;// 定义常量,RL
	public static final int GPIO_WL = 12;// 定义常量,WL
	
	public static final int RELAY_40 = 13;// 继电器
	
	public static final int GPIO1 = 14;// 定义常量
	public static final int GPIO2 = 15;// 定义常量
	public static final int GPIO3 = 16;// 定义常量
	public static final int GPIO4 = 17;// 定义常量
	public static final int GPIO5 = 18;// 定义常量
	public static final int GPIO6 = 19;// 定义常量
	public static final int GPIO7 = 20;// 定义常量
	public static final int GPIO8 = 21;// 定义常量
	

	/**
	 * Set by init, and used by both volume methods, which throw NullPointerException if init has
	 * not run.
	 */
	public static AudioManager audioManager;
	/**
	 * Activity whose window brightness vSSetBLValue changes, also set by init.
	 */
	public static Activity ativity;
	
	// 初始化
	public static void init(Activity ativity){
		GpioHX.chmodOwn(CommUtils.GPIO_PATH0);
		GpioHX.chmodOwn(CommUtils.GPIO_PATH3);
		GpioHX.chmodOwn(CommUtils.GPIO_PATH1819);
		GpioHX.chmodOwn(CommUtils.BL_PATH);
		Vs1819Mananger.ativity = ativity;
		// The service is fetched through the stored activity, so ativity must be assigned first,
		// as the line above does.
		audioManager = (AudioManager) Vs1819Mananger.ativity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/*************
	 *  IO部分
	 ************/
	

	public static synchronized void vSSetIOValue( int number,int value) {
		// The node is opened before the switch, so an unknown number still opens and closes the
		// node but writes nothing.
		GpioHX.gpioOpen(CommUtils.GPIO_PATH1819); 
		switch (number) {
		
		case GPIO_USB:
			GpioHX.gpioWrite(426, value);
			break;
		case GPIO_R:
			GpioHX.gpioWrite(11, value);
			break;
		case GPIO_G:
			GpioHX.gpioWrite(10, value);
			break;
		case GPIO_W:
			GpioHX.gpioWrite(14, value);
			break;
		case GPIO_D0:
			GpioHX.gpioWrite(424, value);
			break;
		case GPIO_D4:
			GpioHX.gpioWrite(428, value);
			break;
		case GPIO_LEDCTL:
			GpioHX.gpioWrite(124, value);
			break;
		case GPIO_A6:
			GpioHX.gpioWrite(19, value);
			break;
		case GPIO2_D0:
			GpioHX.gpioWrite(224, value);
			break;
		case GPIO_GL:
			GpioHX.gpioWrite(26, value);
			break;
		case GPIO_RL:
			GpioHX.gpioWrite(25, value);
			break;
		case GPIO_WL:
			GpioHX.gpioWrite(24, value);
			break;
			
		case RELAY_40:
			GpioHX.gpioWrite(40, value);
			break;
			
		case GPIO1:
			GpioHX.gpioWrite(84, value);
			break;
		case GPIO2:
			GpioHX.gpioWrite(85, value);
			break;
		case GPIO3:
			GpioHX.gpioWrite(88, value);
			break;
		case GPIO4:
			GpioHX.gpioWrite(89, value);
			break;
		case GPIO5:
			GpioHX.gpioWrite(87, value);
			break;
		case GPIO6:
			GpioHX.gpioWrite(427, value);
			break;
		case GPIO7:
			GpioHX.gpioWrite(710, value);
			break;
		case GPIO8:
			GpioHX.gpioWrite(712, value);
			break;
		}
		GpioHX.gpioClose();
	
	}
	
	public static synchronized String vsGetIOValue(int number) {
		// An unknown number leaves "-1" here. A matched pin's native read result is turned into a
		// decimal string.
		String result = "-1";
		GpioHX.gpioOpen(CommUtils.GPIO_PATH1819);
		switch (number) {
		case GPIO_USB:
			// Calls the native read directly rather than gpioRead, so only this class's lock
			// covers the read.
			result = GpioHX.read(426) + "";
			break;
		case GPIO_R:
			result = GpioHX.read(11) + "";
			break;
		case GPIO_G:
			result = GpioHX.read(10) + "";
			break;
		case GPIO_W:
			result = GpioHX.read(14) + "";
			break;
		case GPIO_D0:
			result =GpioHX.read(424) + "";
			break;
		case GPIO_D4:
			result =GpioHX.read(428) + "";
			break;
		case GPIO_LEDCTL:
			result =GpioHX.read(124) + "";
			break;
		case GPIO_A6:
			result =GpioHX.read(19) + "";
			break;
		case GPIO2_D0:
			result =GpioHX.read(224) + "";
			break;
		case GPIO_GL:
			result =GpioHX.read(26) + "";
			break;
		case GPIO_RL:
			result =GpioHX.read(25) + "";
			break;
		case GPIO_WL:
			result =GpioHX.read(24) + "";
			break;
			
		case RELAY_40:
			result =GpioHX.read(40) + "";
			break;
			
		case GPIO1:
			result =GpioHX.read(84) + "";
			break;
		case GPIO2:
			result =GpioHX.read(85) + "";
			break;
		case GPIO3:
			result =GpioHX.read(88) + "";
			break;
		case GPIO4:
			result =GpioHX.read(89) + "";
			break;
		case GPIO5:
			result =GpioHX.read(87) + "";
			break;
		case GPIO6:
			result =GpioHX.read(427) + "";
			break;
		case GPIO7:
			result =GpioHX.read(710) + "";
			break;
		case GPIO8:
			result =GpioHX.read(712) + "";
			break;
		}
		GpioHX.gpioClose();
		return result;
		
	}
	

	//设置背光
	public static synchronized void vSSetBLValue(int bl) {
		// -1 sets screenBrightness to -1, which hands control back to the system brightness
		// setting. Other values are scaled from 0..255: 128 gives about 0.502, and values above
		// 255 give more than 1. Only this window is affected.
		Window window = ativity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (bl == -1) {
			lp.screenBrightness = -1f;
		} else {
			if (bl <= 0) {
				// Zero and negative values other than -1 become 1, giving 1/255 so the brightness
				// stays above zero.
				bl = 1;
			}

			lp.screenBrightness = bl / 255.0f;
		}
		window.setAttributes(lp);
	
	}
	
	//设置音量加
	public static synchronized void vSSetAddSpeakValue() {
			// Raises the music stream by one step and shows the system volume UI.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	//设置音量减
	public static synchronized void vSSetDelSpeakValue() {
			// Lowers the music stream by one step and shows the volume UI; it relies on init
			// having set audioManager.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	
}
