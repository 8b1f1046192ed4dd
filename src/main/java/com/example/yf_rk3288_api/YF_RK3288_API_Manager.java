/*
 * Wraps device queries and controls for an Android board behind one object built from a Context.
 * It reads build properties, /proc and /sys files, filesystem statistics, display metrics and
 * network state. It acts on the device by broadcasting intents to receivers elsewhere on the
 * system, by writing system settings or files, or by running commands in a root shell through
 * adbcommand. The stored Context serves every service lookup and broadcast, and a static flag plus
 * the mReceiver field link yfslientinstallapk to AppInstallReceiver. Static Ethernet setup first
 * checks each dotted string, then parses the strings into a StaticIpConfiguration and hands it to
 * EthernetManager.
 */
package com.example.yf_rk3288_api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YF_RK3288_API_Manager {
	
	 /**
	  * Context supplied at construction; every system service lookup, broadcast, receiver
	  * registration and settings write in this class goes through it, so it must stay valid for
	  * the object's lifetime.
	  */
	 public Context mcontext; 
	 public static String LOG_TAG = "YF_A64_API_Manager";
	 private static final String YF_A64_API_VERSION = "YF-RK3288-V1.0-20200526";
	 /**
	  * Shared formatters for formatFileSize: "#0" prints whole numbers only, while "#0.#" keeps at
	  * most one decimal digit, so 1.5 prints as "1.5" and 2.0 as "2".
	  */
	 private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
	    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");
	 public   YF_RK3288_API_Manager(Context context)
	 {
		  mcontext=context;
		
	 }
	 public String yfgetAndroidDeviceModel()
	{
		String model = "";
		model=Build.MODEL;
		return model;
	}
	 public String yfgetAndroidVersion()
	{
		String androidVersion = "";
		androidVersion=Build.VERSION.RELEASE;
		return androidVersion;
	}
	 public String yfgetSerialNumber()
	{
		String serialNumber = "";
		serialNumber=Build.SERIAL;
		 
		return serialNumber;
	}
	 public  String yfgetKernelVersion()
	{
		String KernelVersion = "";
		KernelVersion=getFormattedKernelVersion();
		return KernelVersion;
	}
	 private static final String FILENAME_PROC_VERSION = "/proc/version"; 
	 /**
	  * Reads only the first line of /proc/version and reshapes it; a read failure is logged and
	  * reported as the literal "Unavailable" instead of being thrown to the caller.
	  */
	 public static String getFormattedKernelVersion() { 
		  try { 
		  return formatKernelVersion(readLine(FILENAME_PROC_VERSION)); 
		  } catch (IOException e) { 
		  Log.e(LOG_TAG, 
		           "IO Exception when getting kernel version for Device Info screen", 
		           e); 
		   
		  return "Unavailable"; 
		  } 
		  } 
	 public static String formatKernelVersion(String rawKernelVersion) { 
		  // Example: 
		  // Linux version 3.0.31-g6fb96c9 (android-build@xxx.xxx.xxx.xxx.com) (gcc version 4.6.x-xxx 20120106 (prerelease) (GCC) ) #1 SMP PREEMPT Thu Jun 28 11:02:39 PDT 2012 
		   
		  final String PROC_VERSION_REGEX = 
		    "Linux version (\\S+) " +      /* group 1: "3.0.31-g6fb96c9" */ 
		    "\\((\\S+?)\\) " +            /* group 2: "x@y.com" (kernel builder) */ 
		    "(?:\\(gcc.+? \\)) " +        /* ignore: GCC version information */ 
		    "(#\\d+) " +                  /* group 3: "#1" */ 
		    "(?:.*?)?" +                  /* ignore: optional SMP, PREEMPT, and any CONFIG_FLAGS */ 
		    "((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)"; /* group 4: "Thu Jun 28 11:02:39 PDT 2012" */ 
		   
		  // matches() needs the whole line to fit the pattern; a line without the parenthesised
		  // builder and gcc sections, or without a day name after the build number, ends in
		  // "Unavailable".
		  Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion); 
		  if (!m.matches()) { 
		  Log.e(LOG_TAG, "Regex did not match on /proc/version: " + rawKernelVersion); 
		   
		  return "Unavailable"; 
		  } else if (m.groupCount() < 4) { 
		  Log.e(LOG_TAG, "Regex match on /proc/version only returned " + m.groupCount() 
		           + " groups"); 
		   
		  return "Unavailable"; 
		  } 
		   
		  // The result has three lines: the version, then builder and build number joined by a
		  // space, then the date text; for the sample above the last line is "Thu Jun 28 11:02:39
		  // PDT 2012".
		  return (new StringBuilder(m.group(1)).append("\n").append(m.group(2)).append(" ") 
		      .append(m.group(3)).append("\n").append(m.group(4))).toString(); 
		  } 
	 private static String readLine(String filename) throws IOException { 
		  // BufferedReader assembles lines longer than its 256-char buffer, so the size only sets
		  // read chunking; closing in finally releases the file even when readLine throws.
		  BufferedReader reader = new BufferedReader(new FileReader(filename), 256); 
		  try { 
		  return reader.readLine(); 
		  } finally { 
		  reader.close(); 
		  } 
		  }
	 public String yfgetFirmwareVersion()
	{
		String firmwareVersion = "";
		// SystemProperties is a platform-internal API; get returns an empty string for a key that
		// is not set.
		firmwareVersion=SystemProperties.get("ro.product.firmware");		 
		return firmwareVersion;
	}
	 public String yfgetBuildDate()
	{   String buildDate = "";
		buildDate=SystemProperties.get("ro.build.date");	 
		return buildDate;
	}
	 public String yfgetRAMSize()
	{   String RAMSize="0";
		int tempsize=0;
		try 
	    { 		   
		    FileReader localFileReader = new FileReader("/proc/meminfo"); 
		    BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
		    // On Linux the first line of /proc/meminfo is the MemTotal entry, such as "MemTotal:
		    // 2038416 kB"; splitting on whitespace makes index 1 the kilobyte count.
		    RAMSize= localBufferedReader.readLine().split("\\s+")[1];
		    localBufferedReader.close();  	   
	    }       
	    catch (Exception e) 
	    { 
		    e.printStackTrace(); 
	    }   
	    if(RAMSize!=null)
	    {
	    	// Kilobytes become gigabytes by dividing by 1024*1024 and rounding up: 2038416 /
	    	// 1048576 ≈ 1.94, ceil gives 2, so "2GB". If the read failed, RAMSize is still "0" and
	    	// the result is "0GB".
	    	Float  tempram=Float.valueOf(RAMSize)/1048576.0f;
	    	tempsize=(int) Math.ceil(new Float(tempram).doubleValue());
	    }
		return tempsize+"GB" ;
	}
	 public String yfgetInternalStorageMemory()
	{
		String InternalStorageMemory = "";
		// Total capacity of the filesystem holding the data directory is block size times block
		// count; 4096-byte blocks times 3,906,250 blocks is 16,000,000,000 bytes, which formats as
		// "14.9G".
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		 
	    long blockSize = statfs.getBlockSize();
	    long blockCount = statfs.getBlockCount(); 
	    long totalSize = blockSize*blockCount; 
	    InternalStorageMemory=formatFileSize(totalSize, false);
	    
		return InternalStorageMemory;
	}
	 /**
	  * Picks the unit by thresholds in powers of 1024 and divides to match; integer selects the
	  * whole-number formatter. With integer false, 500 gives "500B", 1536 gives "1.5K" and
	  * 5,242,880 gives "5M".
	  */
	 public static String formatFileSize(long size, boolean integer)
	 {
		  DecimalFormat df;
		  if (integer)
		  {
		  df = fileIntegerFormat;
		  }
		  else
		  {
		  df = fileDecimalFormat;
		  }
		  String formattedSize;
		  // Zero and negative sizes skip this branch and land in the "K" case, so 0 formats as
		  // "0K".
		  if (size < 1024 && size > 0)
		  {
		  formattedSize = String.valueOf(df.format((double) size)) + "B";
		  }
		  else if (size < 1024 * 1024)
		  {
		  formattedSize = String.valueOf(df.format((double) size / 1024)) + "K";
		  }
		  else if (size < 1024 * 1024 * 1024)
		  {
		  formattedSize = String.valueOf(df.format((double) size / 1024 / 1024)) + "M";
		  }
		  else
		  {
		  // Everything from 1,073,741,824 bytes upward is shown in G; that threshold still fits in
		  // an int, so the comparison against the long size holds.
		  formattedSize = String.valueOf(df.format((double) size / 1024 / 1024 / 1024)) + "G";
		  }
		  return formattedSize;
	} 
	 public String yfgetAvailableInternalMemorySize()
	{
		String AvailableInternalMemorySize = "";
		
		 // Same computation as the total size, but with the blocks available to the app, so blocks
		 // reserved for the system are not counted.
		 StatFs statfs = new StatFs(Environment.getDataDirectory().getPath()); 
		 long blockSize = statfs.getBlockSize(); 
		  long availableBlocks = statfs.getAvailableBlocks(); 
		  long availableSize = blockSize * availableBlocks; 
		  AvailableInternalMemorySize=formatFileSize(availableSize, false); 
		return AvailableInternalMemorySize;
	}	
	 public void yfsetOnOffTime(int[] tmpontime,int[] tmpofftime,boolean enable)
	{
		// Sends the on and off times as int arrays plus an enable flag to whatever receiver
		// handles this action; the array layout is set by that receiver, and nothing here checks
		// lengths or values.
		Intent  intent = new Intent("android.56iq.intent.action.setpoweronoff");  
		intent.putExtra("timeon",tmpontime);
		intent.putExtra("timeoff",tmpofftime);
		intent.putExtra("enable",enable);
		mcontext.sendBroadcast(intent);  	 
	}
	 public void yfShutDown()
	{
		 // The call returns as soon as the broadcast is sent; any effect comes from the receiver
		 // registered for this action.
		 Intent intent = new Intent("android.intent.action.shutdown");
		 mcontext.sendBroadcast(intent);  
	}
	 public void yfReboot()
	{
		// The rotation methods send this last, after the rotation value has been written, so the
		// restart sees the new value.
		Intent intent = new Intent("com.android.yf_reboot");
		mcontext.sendBroadcast(intent); 
	}
	 public void yfSetLCDOn()
	{
		// LCD on and off use two separate actions rather than one action carrying an extra.
		Intent intent = new Intent("com.android.lcd_bl_on");
		mcontext.sendBroadcast(intent); 
	}
	 public void yfSetLCDOff()
	{
		Intent intent = new Intent("com.android.lcd_bl_off");
		mcontext.sendBroadcast(intent); 
	}
	 public void yfTakeScreenshot(String path,String filname)
	{
		 // Runs screencap in the root shell and redirects its PNG output (-p) to path + "/" +
		 // filname, quoted as one word so spaces or shell characters in either part stay literal;
		 // the call blocks until the shell exits.
		 adbcommand("screencap -p >"+shellQuote(path+"/"+filname));
	}
	 // Wraps a value in single quotes so the shell treats it as one literal word
	 private static String shellQuote(String value)
	 {
		 // An embedded quote closes the quoted run, adds an escaped quote and reopens it, so it's
		 // becomes 'it'\''s'; a null value becomes the text null.
		 return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	 }
	 /**
	  * Opens a su process, writes the command and then exit to its stdin, and collects stdout
	  * until the shell ends. Each output line is followed by one space, so "a\nb\n" returns "a b
	  * ". Any exception is printed and the result is "", even if some output was already read.
	  */
	 public String adbcommand(String command){
			String line;
			String res_result="";
			try {
				Process process = Runtime.getRuntime().exec("su");
				OutputStream os = process.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				 dos.writeBytes(command+"\n");
				 // Without the trailing exit the shell would keep waiting for more input and the
				 // read loop below would never reach end of stream.
				 dos.writeBytes("exit\n");
				 dos.flush();
				 BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())); 
				 StringBuffer rebuffer=new StringBuffer();
				  while ((line = reader.readLine()) != null) { 
					  rebuffer.append(line+" ");
				  }
				 // waitFor runs after stdout is fully drained, so the shell has already finished
				 // writing; destroy then releases the process.
				 process.waitFor();	
				 reader.close();
				 process.destroy();
				  res_result= rebuffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return res_result;
	}
	 public void yfsetRotation(String value)
	{
		// API levels above 23 take the file-only path; older levels also replace the boot logo,
		// write /data/hwrotation.txt and store the settings value.
		if (Build.VERSION.SDK_INT > 23) {
	    	yfsetRotation_FOR_O(value);
		}else{
			// val stays 0 for unrecognised input, matching the 0-degree logo and index chosen in
			// the final else branch.
			int val=0;
			if ("0".equals(value)) {
				val=0;
				// Each branch copies the matching boot logo bitmap through the root shell and
				// records an index; saveHwRotation turns indexes 0 to 3 into the text "0", "90",
				// "180" or "270".
				adbcommand("cp /system/media/bootlogo0.bmp /data/yf_bootloader/bootlogo.bmp");
	            saveHwRotation(0);
	        } else if ("90".equals(value)) {
	        	val=90;
	        	adbcommand("cp /system/media/bootlogo90.bmp /data/yf_bootloader/bootlogo.bmp");
	            saveHwRotation(1);
	        } else if ("180".equals(value)) {
	        	val=180;
	        	adbcommand("cp /system/media/bootlogo180.bmp /data/yf_bootloader/bootlogo.bmp");
	            saveHwRotation(2);
	        } else if ("270".equals(value)) {
	        	val=270;
	        	adbcommand("cp /system/media/bootlogo270.bmp /data/yf_bootloader/bootlogo.bmp");
	            saveHwRotation(3);
	        } else {
	        	adbcommand("cp /system/media/bootlogo0.bmp /data/yf_bootloader/bootlogo.bmp");
	            saveHwRotation(0);
	        }
	        try {
	           // Stores the angle in degrees (0, 90, 180 or 270) under the system setting
	           // "screen_rotation", not the 0 to 3 index.
	           Settings.System.putInt(mcontext.getContentResolver(), "screen_rotation", val);	           
	        } catch (NumberFormatException e) {
	            Log.e(LOG_TAG, "could not persist screen rotation setting", e);
	        }
	       } 
		
	        yfReboot();
	}
	 /**
	  * Maps degrees to index 0 to 3 the same way as yfsetRotation, treating unknown strings as 0,
	  * writes only /cache/rotation.txt and then broadcasts the reboot action.
	  */
	 public void yfsetRotation_FOR_O(String value)
	 {
		 if ("0".equals(value)) {
			 saveHwRotation_FOR_O(0);
	        } else if ("90".equals(value)) {
	            saveHwRotation_FOR_O(1);
	        } else if ("180".equals(value)) {
	            saveHwRotation_FOR_O(2);
	        } else if ("270".equals(value)) {
	            saveHwRotation_FOR_O(3);
	        } else {
	            saveHwRotation_FOR_O(0);
	        }
		 yfReboot();
	 }
	 private void saveHwRotation_FOR_O(int index) {

	        // FileOutputStream is opened with append false, so the file is overwritten; a
	        // successful write always stores exactly three bytes.
	        File file=new File("/cache/", "rotation.txt");
	        byte[]src={0,0,0,0};
	        // Digits are ASCII characters padded with zero bytes: index 1 writes '9','0',0 and
	        // index 3 writes '2','7','0'; an index outside 0 to 3 leaves all three bytes zero.
	        switch(index){
	            case 0:src[0]='0';src[1]=0;break;
	            case 1:src[0]='9';src[1]='0';src[2]=0;break;
	            case 2:src[0]='1';src[1]='8';src[2]='0';break;
	            case 3:src[0]='2';src[1]='7';src[2]='0';break;
	        }
	        
	        FileOutputStream stream = null;            
	        try {                         
	                stream = new FileOutputStream(file, false);
	                stream.write(src, 0, 3);
	            } catch (FileNotFoundException e) {
	                Log.e(LOG_TAG, "Unable to create output file", e);
	            } catch (IOException e) {                                                                                              
	                Log.e(LOG_TAG, "Failed to copy the received data", e);                                                                 
	            } finally {                                                                                                              
	                if (stream != null) {
	                    try {
	                        stream.close();
	                    } catch (IOException e) {                              
	                    }                    
	                }                                                                
	            }                                    
	    }
	 private void saveHwRotation(int index) {

	        // Same three-byte encoding and error handling as saveHwRotation_FOR_O, but written to
	        // /data/hwrotation.txt for the older API path.
	        File file=new File("/data/", "hwrotation.txt");
	        byte[]src={0,0,0,0};
	        switch(index){
	             case 0:src[0]='0';src[1]=0;break;
	             case 1:src[0]='9';src[1]='0';src[2]=0;break;
	             case 2:src[0]='1';src[1]='8';src[2]='0';break;
	             case 3:src[0]='2';src[1]='7';src[2]='0';break;
	        }
	        
	        FileOutputStream stream = null;            
	        try {                         
	                stream = new FileOutputStream(file, false);
	                stream.write(src, 0, 3);
	            } catch (FileNotFoundException e) {
	                Log.e(LOG_TAG, "Unable to create output file", e);
	            } catch (IOException e) {                                                                                              
	                Log.e(LOG_TAG, "Failed to copy the received data", e);                                                                 
	            } finally {                                                                                                              
	                if (stream != null) {
	                    try {
	                        stream.close();
	                    } catch (IOException e) {                              
	                    }                    
	                }                                                                
	            }                                    
	    }
	 public int yfgetScreenWidth()
	{
		int screenWidth =0;
		DisplayMetrics dm = new DisplayMetrics(); 
		// Width in pixels from the context's resource display metrics, which follow the current
		// orientation.
		dm = mcontext.getResources().getDisplayMetrics(); 
		screenWidth= dm.widthPixels; 
		return screenWidth;
	}
	 public int yfgetScreenHeight()
	{
		int screenheight =0;
		DisplayMetrics dm = new DisplayMetrics(); 
		// Height comes from the same metrics as yfgetScreenWidth.
		dm = mcontext.getResources().getDisplayMetrics(); 
		screenheight= dm.heightPixels;  
		return screenheight ;
	}
	 public void yfsetNavigationBarVisibility(boolean status)
	{		
		// true selects the show action and false the hide action; the broadcast is the only
		// effect.
		String actionname=status?"com.allwinner.show_nav_bar":"com.allwinner.hide_nav_bar";
		Intent LCDIntent = new Intent(actionname);  
	   mcontext.sendBroadcast(LCDIntent);  
	}
	 public void yfsetNavigationBarCanSwap(boolean status)
	{		
		try {
			// Writes 1 or 0 to the system setting "swipe_show_nav_bar"; writing Settings.System
			// needs the write-settings permission for the app.
			Settings.System.putInt(mcontext.getContentResolver(), "swipe_show_nav_bar", status?1:0);	           
	        } catch (NumberFormatException e) {
	            Log.e(LOG_TAG, "could not persist screen rotation setting", e);
	        }
	}
	 public void yfsetStatusBarDisplay(boolean status)
	{
		 // The PowerManager is fetched by the service name string "power".
		 PowerManager localPowerManager = (PowerManager)mcontext.getSystemService("power");
		try {
			 Settings.System.putInt(mcontext.getContentResolver(), "statusbar_disp_f", status?1:0);  
		} catch (NumberFormatException e) {
	            Log.e(LOG_TAG, "could not persist screen rotation setting", e);
	        }
		// The setting is written before reboot(null) so it is already stored when the system
		// restarts; reboot needs the REBOOT permission.
		localPowerManager.reboot(null);
	 
	}
	 public void yfsetStatusBarVisibility(boolean status)
	{		
		String actionname=status?"com.yf.show_status_bar":"com.yf.hide_status_bar";
		Intent LCDIntent = new Intent(actionname);  
	   mcontext.sendBroadcast(LCDIntent);  
	}
	 /**
	  * Static, so all manager instances share it; yfslientinstallapk sets it and
	  * AppInstallReceiver clears it after a launch, so package events outside an install request
	  * are ignored.
	  */
	 private static boolean appinstalledflag=false;
	 /**
	  * Non-static inner receiver so it can read the outer mReceiver field and unregister itself.
	  */
	 public class AppInstallReceiver extends BroadcastReceiver {		 
		  @Override
		public void onReceive(Context context, final Intent intent) {
		   context.getPackageManager();
		    // Added and changed events both count, so installing over an existing package also
		    // triggers a launch.
		    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
		    	if (appinstalledflag==false)
		        return;
		         // The package name is the scheme-specific part of the package: data URI, the
		         // scheme the filter registers.
		         String installprogname = intent.getData().getSchemeSpecificPart();	         
		         Log.i(LOG_TAG,"=========found new installed app:" + installprogname);	         
		         try {
		            // If the package has no launcher activity this returns null, setFlags throws,
		            // and the catch only logs, leaving the flag set and the receiver registered
		            // for the next package event.
		            Intent startintent = context.getPackageManager().getLaunchIntentForPackage(installprogname);		            
		            // NEW_TASK is needed because a receiver's context is not an Activity.
		            startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		  
		            context.startActivity(startintent);
		            // The flag is cleared and the receiver removed only after a successful start,
		            // so one launch follows each install request.
		            appinstalledflag=false;
		            if (mReceiver!=null)
		            	context.unregisterReceiver(mReceiver);
		            
		         } catch (Exception e) {
		        	 Log.i(LOG_TAG,"=========" + installprogname+"start failed");
		         }
		    }
		  }		  
		 }	
	 /**
	  * Holds the receiver from the latest yfslientinstallapk call; each call creates and registers
	  * a new one and overwrites this reference.
	  */
	 AppInstallReceiver   mReceiver;;
	 public void yfslientinstallapk(String tempath)
	 {
		 // The flag is set and the receiver registered before the install runs, because adbcommand
		 // blocks until pm returns and the package broadcast may arrive during that wait.
		 appinstalledflag=true;
		 IntentFilter filter = new IntentFilter();
		 filter.addAction(Intent.ACTION_PACKAGE_ADDED);	
		 filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		 filter.addDataScheme("package");	
		 mReceiver = new AppInstallReceiver();
		 mcontext.registerReceiver(mReceiver, filter);
		 // The APK path is quoted so it reaches pm as a single argument.
		 adbcommand("pm install -rf "+shellQuote(tempath));
	 }
	 public String yfgetEthMacAddress()
	 {
		String mac=null;
		try {
				   // A MAC in this file is six two-digit hex pairs with five colons, 17
				   // characters; substring(0,17) drops the trailing newline and toUpperCase makes
				   // the hex upper case. On an IOException the result is null.
				   mac= loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0,17);
			} catch (IOException e) {
				   e.printStackTrace();
	  }		  
		   return mac;
	 }
	 /**
	  * Reads the whole file in 1024-char chunks and keeps its line breaks unchanged.
	  */
	 private static String loadFileAsString(String fileName)throws java.io.IOException {
		  	StringBuffer fileData = new StringBuffer(1000);
		   BufferedReader reader = new BufferedReader(new FileReader(fileName));
		  	char[] buf = new char[1024];
		    int numRead=0;
		    while((numRead=reader.read(buf)) != -1){
		        String readData = String.valueOf(buf, 0, numRead);
		        fileData.append(readData);
		    }
		  	reader.close();
		    return fileData.toString();
		 }
	 public String yfgetIpAddress()
	 {
		 
		try {
			// Walks every interface but only looks inside the one whose display name is eth0,
			// logging each name under the tag "tag".
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				String name=intf.getDisplayName();
				Log.i("tag", "网络名字"+name);
				if (name.equals("eth0")) {
				  for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				   InetAddress inetAddress = enumIpAddr.nextElement();
				   // Returns the first non-loopback IPv4 address on eth0; IPv6 addresses are
				   // skipped, and "" is returned when there is none or enumeration throws.
				   if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
					 Log.i("tag", inetAddress.getHostAddress().toString()+"   ");
					 return inetAddress.getHostAddress().toString();
				    
				   }
				  }
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	 }
	 public int yfsetEthonoff(boolean status)
	 {
		 // EthernetManager is a platform-internal service looked up by the name "ethernet"; the
		 // method returns 0 whenever this call does not throw.
		 EthernetManager ethManager = (EthernetManager) mcontext.getSystemService("ethernet");
		 ethManager.setEthernetEnabled(status);
		  return 0;
	 }
	 public boolean yfsetEthIPAddress(String address, String netmask,String gateway, String dnsaddr)
	 {
		  EthernetManager mEthManager = (EthernetManager) mcontext.getSystemService("ethernet");
		   IpConfiguration.IpAssignment iptype = IpConfiguration.IpAssignment.DHCP;
		   // All four strings must pass the dotted-quad check first; any failure returns false
		   // without touching the configuration.
		   if (isIpAddress(address) && isIpAddress(netmask)
		     && isIpAddress(gateway) && isIpAddress(dnsaddr)) {

		    StaticIpConfiguration mStaticIpConfiguration = new StaticIpConfiguration();
		    // validateIpConfigFields fills the StaticIpConfiguration in place and returns 0 on
		    // success or a nonzero code for the first field that failed to parse.
		    int result = validateIpConfigFields(mStaticIpConfiguration,
		      address, netmask, gateway, dnsaddr);
		    if (result != 0)
		     return false;

		    IpConfiguration.IpAssignment mIpAssignment = IpConfiguration.IpAssignment.STATIC;
		    // STATIC assignment with no proxy; the last argument is the proxy info, left null
		    // because proxy settings are NONE.
		    IpConfiguration mIpConfiguration = new IpConfiguration(
		      mIpAssignment, IpConfiguration.ProxySettings.NONE,
		      mStaticIpConfiguration, null);

		    // true means the configuration was handed to the service, not that the link came up.
		    mEthManager.setConfiguration(mIpConfiguration);

		    return true;

		   }
		   return false;
	 }
	 /**
	  * Splits on '.' and accepts exactly four integer blocks in 0 to 255; value must be non-null.
	  * "1.2.3" fails with three blocks, "1..2.3" fails because the empty block does not parse, and
	  * "" fails with zero blocks.
	  */
	 private boolean isIpAddress(String value) {
		  int start = 0;
		  int end = value.indexOf('.');
		  int numBlocks = 0;

		  while (start < value.length()) {

		   // With no further dot, the last block runs to the end of the string.
		   if (end == -1) {
		    end = value.length();
		   }

		   try {
		    int block = Integer.parseInt(value.substring(start, end));
		    if ((block > 255) || (block < 0)) {

		     return false;
		    }
		   } catch (NumberFormatException e) {
		    return false;
		   }

		   numBlocks++;

		   // A trailing dot moves start to the string's length and ends the loop without counting
		   // an empty block, so "1.2.3." has three blocks and is rejected.
		   start = end + 1;
		   end = value.indexOf('.', start);
		  }
		  return numBlocks == 4;
		 }
	 /**
	  * Returns 2 for an unparseable address, 4 for the gateway, 5 for the DNS server and 0 once
	  * all fields are set.
	  */
	 private int validateIpConfigFields(StaticIpConfiguration staticIpConfiguration, String address,String netmask, String gateway, String dnsaddr) {
		  
	       Inet4Address mtempaddr=getIPv4Address(address);
		   if (mtempaddr == null) {
		    return 2;
		   }

		   try {
		    // The prefix length is the number of bits set in the netmask.
		    staticIpConfiguration.ipAddress = new LinkAddress(mtempaddr,
		      Integer.bitCount(ByteBuffer.wrap(getIPv4Address(netmask).getAddress()).getInt()));
		   } catch (NumberFormatException e) {

		   }
		
		   Inet4Address mtempgateway=getIPv4Address(gateway);
		   if (mtempgateway == null) {
		    return 4;
		   }
		  
		   // The gateway is stored before the DNS check, so a code 5 still leaves address and
		   // gateway set on the object; the caller then returns false without using it.
		   staticIpConfiguration.gateway=mtempgateway;
		   Inet4Address mtempdnsaddr=getIPv4Address(dnsaddr);
		   if (mtempdnsaddr == null) {
		     return 5;
		   }
		   staticIpConfiguration.dnsServers.add(mtempdnsaddr);
		   return 0;
	 }
	 private Inet4Address getIPv4Address(String text) {

		  try {
			  // numericToInetAddress parses a numeric literal without a DNS lookup; an IPv6
			  // literal fails the cast, and that or any parse error yields null.
			  return (Inet4Address) NetworkUtils.numericToInetAddress(text);
		  } catch (Exception e) {
		  }

		  return null;
	 }
	 public String yfgetInternalSDPath()
	 {
		 String mSDCardPath=null;
		 // Returns the primary external storage directory only while its state is MEDIA_MOUNTED;
		 // read-only or unmounted states give null.
		 boolean  sdCardExist=Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		  if (sdCardExist) 
		  {                               
		    mSDCardPath = Environment.getExternalStorageDirectory().toString();
		 }else
			 mSDCardPath = null;   
		 return mSDCardPath;
	 }
	 public String yfgetSDPath() {
		 // Asks for the first removable volume whose path contains "extsd"; null when none
		 // matches.
		 return getStoragePath(this.mcontext, true, true);
	 }
	 // With is_usb set, returns the first matching volume whose path contains "extsd";
	 // otherwise joins all matching non-"extsd" volume paths with ':'
	 private static String getStoragePath(Context mContext, boolean is_removale, boolean is_usb) {
		  StorageManager mStorageManager = (StorageManager) mContext
		    .getSystemService(Context.STORAGE_SERVICE);
		  Class<?> storageVolumeClazz = null;
		  String storagePath = null;
		  try {
		   // Reflection looks up getVolumeList, getPath and isRemovable by name; a missing class
		   // or method ends in one of the catches below.
		   storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
		   Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
		   Method getPath = storageVolumeClazz.getMethod("getPath");
		   Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
		   Object result = getVolumeList.invoke(mStorageManager);
		   for (int i = 0; i < Array.getLength(result); i++) {
		    Object storageVolumeElement = Array.get(result, i);
		    String path = (String) getPath.invoke(storageVolumeElement);
		    boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
		    // Only volumes whose removable flag equals is_removale are considered; yfgetSDPath and
		    // yfgetUSBPath both pass true.
		    if (is_removale == removable) {
		     if (is_usb) {
		      if (path.contains("extsd"))
		       return path;
		     } else {
		      if (!path.contains("extsd")) {
		       if (null != storagePath) {
		        // Paths are joined with ':' in volume-list order, so two matches give
		        // "first:second".
		        storagePath += ":" + path;
		       } else {
		        storagePath = path;
		       }
		      }
		     }
		    }
		   }
		   return storagePath;
		  } catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   return storagePath;
		  } catch (InvocationTargetException e) {
		   e.printStackTrace();
		   return storagePath;
		  } catch (NoSuchMethodException e) {
		   e.printStackTrace();
		   return storagePath;
		  } catch (IllegalAccessException e) {
		   e.printStackTrace();
		   return storagePath;
		  }
	 }
	 public String yfgetUSBPath() {
		 // Collects every removable volume path that does not contain "extsd", joined with ':';
		 // null when there is none.
		 return getStoragePath(this.mcontext, true, false);
	 }
	 public String yfgetCurrentNetType()
	 {
		 
			ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);		
	    	NetworkInfo info = cm.getActiveNetworkInfo();
	    	// The "3G" start value is replaced in every branch below.
	    	String netType = "3G";
	        // 连接的是2/3g 分别判断

	        if (info == null || !info.isConnected()) {
	            netType = "";
	        }

	        else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	            netType = "WIFI";
	        }

	        else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
	            String subType = info.getSubtypeName();
	            // Known subtypes map to "2G", "3G" or "4G" by constant; the default case falls
	            // back to the subtype name.
	            switch (info.getSubtype()) {
	                case TelephonyManager.NETWORK_TYPE_GPRS: // 移动2G 联通2G
	                case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2.75G
	                case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G
	                case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信2.5G
	                case TelephonyManager.NETWORK_TYPE_IDEN:
	                    netType = "2G";
	                    break;

	                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的3G
	                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3G
	                case TelephonyManager.NETWORK_TYPE_HSPA: // 移动2.5G 联通3G 电信2.5G
	                case TelephonyManager.NETWORK_TYPE_UMTS: // 移动2.5G 联通3G 电信2.5G
	                case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信3G
	                case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信3G
	                case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通3G
	                case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通3G
	                case TelephonyManager.NETWORK_TYPE_HSPAP:
	                    netType = "3G";
	                    break;

	                case TelephonyManager.NETWORK_TYPE_LTE: // 电信的4G
	                    netType = "4G";
	                    break;
	                default:
	                    // TD-SCDMA, WCDMA and CDMA2000 count as 3G, compared without case; any
	                    // other name is returned as reported.
	                    if (subType.equalsIgnoreCase("TD-SCDMA")
	                            || subType.equalsIgnoreCase("WCDMA")
	                            || subType.equalsIgnoreCase("CDMA2000")) {
	                        netType = "3G";
	                    } else {
	                        netType = subType;
	                    }
	            }

	        } else if(info.getType() == ConnectivityManager.TYPE_ETHERNET){
	         
	            netType = "ETHERNET";
	        } else {
	            netType = "";
	        }
		 
		 return netType;
	 }
	 public String yfgetUartPath(String uartname)
	 {
		 String uartpath="";
		 
		 // Only "uart0" to "uart3" map, to /dev/ttyS0 to /dev/ttyS3; any other name gives "", and
		 // uartname must be non-null because equals is called on it.
		 if (uartname.equals("uart0"))
			 uartpath="/dev/ttyS0";
		 else if (uartname.equals("uart1"))
			 uartpath="/dev/ttyS1";
		 else if (uartname.equals("uart2"))
			 uartpath="/dev/ttyS2";
		 else if (uartname.equals("uart3"))
			 uartpath="/dev/ttyS3";
		 else 
			 uartpath="";
		 return uartpath;
		 
	 }
	 public void yfsetHumanSensor(int time)
	 {
		 Intent intent = new Intent("com.android.yf_set_humansensor");
			// The time goes out as a decimal string extra rather than an int, so a receiver reads
			// it as a String.
			intent.putExtra("time", String.valueOf(time));
			mcontext.sendBroadcast(intent);
	 }
	 public String yfgetAPIVersion()
	 {
		// Returns the fixed version constant without querying the device.
		return YF_A64_API_VERSION; 
	 	 
	 }
	
}
