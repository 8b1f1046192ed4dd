/*
 * Writes a string to a device file after handing that file to the app's user, and returns 0 on
 * success or -1 when the file is missing or the write throws.
 */
package com.vs.hx;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ChmodFileUtils {

	public static int wirteData2WeiGen(String path,String data) {
		return setCurrentValue(new File(path),data);
	}

	public static int setCurrentValue(File source,String value) {

		// Ownership is changed before the existence check, so the su command runs even for a path
		// that does not exist.
		GpioHX.chmodOwn(source.getPath());
		
		if (source.exists()) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(source);
				out.write(value.getBytes());
				out.close();
				
				// Passes "sync" to su so the written data is flushed out before success is
				// reported.
				GpioHX.chmod("sync");
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (out != null) out.close();
				} catch (Exception ignored) {
				}
				return -1;
			}
		} else {
	    	Log.i("sync", "文件不存在");
			return -1;
		}
		return 0;
	}

}
