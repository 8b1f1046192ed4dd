package com.vs.hx;

import android.util.Log;

import java.io.DataOutputStream;

public class GpioHX {

	public native static int open(String path);// open the gpio
	public native static int read(int gpio);// read  
	public native static int write(int gpio, int data);// write
	public native static int close();// close the gpio

	public static synchronized int gpioOpen(String path) {
		Log.i("GpioHX", path);
		try {
			// Every open waits 20 ms first, so each set or get call takes at least that long.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fb = open(path);
		return fb;
	}

	public static synchronized int gpioClose() {
		return close();
	}

	public static synchronized int gpioRead(int gpio) {
		// These wrappers share one lock, but the public natives can be called without it.
		return read(gpio);
	}

	public static synchronized int gpioWrite(int gpio, int data) {
		Log.i("GPIO", gpio+"   "+data);
		return write(gpio, data);
	}
	
	/**
	 * Holds the result of the most recent open. It is written under the class lock but read
	 * without it.
	 */
	public static int fb;

	public static void chmod(String doString) {
		try {
			// The command is written to su's input and the process is waited for, so the change
			// has applied when this returns. Failures are only printed.
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(doString);
			os.flush();
			os.close();
			process.waitFor();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Gives the node to this app's user alone, so no other app can write it. */
	public static void chmodOwn(String path) {
		chmod("chown " + android.os.Process.myUid() + " " + path + "; chmod 0600 " + path);
	}

	static {
		// The native methods above are bound when this class is first used, and fail if the
		// library cannot be loaded.
		System.loadLibrary("vsgpio-hx");
	}
}
