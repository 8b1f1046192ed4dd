/*
 * Exposes device-control calls for rotation, GPIO, screenshots, brightness and backlight, volume,
 * power alarms, reboot, memory and version queries, yet every method here ignores its arguments
 * and either does nothing or returns a fixed value: -1, 0, false, null, or a new zero-filled
 * array. No field holds state, so no call changes what another returns, and the calls need no
 * particular order.
 */
package com.selnolix.android.tv;

import android.content.Context;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class XJManager {
	private static final String TAG = XJManager.class.getSimpleName();

	// Returns null, so a chained call such as getInstance().getRotation() throws
	// NullPointerException; callers must check the result before using it.
	public static XJManager getInstance() {
		return null;
	}

	// Quarter-turn codes 0 to 3; getRotation below returns -1, which matches none of them.
	public static final int ROTATION_0 = 0;
	public static final int ROTATION_90 = 1;
	public static final int ROTATION_180 = 2;
	public static final int ROTATION_270 = 3;

	public void setTime(Context mContext, int year, int month, int day, int hour, int minute) {
	}

	public void setRotation(Context mContext, int mOrientation) {
	}

	public int getRotation() {
		return -1;
	}

	// Returns -1 for every offset, and setExtrnalGpioValue below stores nothing, so a written
	// value is never read back.
	public int readExtrnalGpioValue(int offset) {
		return -1;
	}

	public void setExtrnalGpioValue(int offset, int value) {
	}

	public void takeScreenshot(Context mContext) {
	}
	
	public void takeScreenshot(Context mContext,String name,String path) {
	}

	public boolean getRtcStatus() {
		return false;
	}

	public void setBrightness(Context context, int brightness) {
	}

	public void setLcdBackLight(int iBacklight) {
	}

	public int getLcdLightStatus() {
		return -1;
	}

	// Returns 0 where getBrightness below returns -1, so a caller that treats -1 as failure sees
	// this result as a valid level.
	public int getVolume(Context context) {
		return 0;
	}

	public boolean setVolume(Context context, int volume) {
		return false;
	}

	public int getBrightness(Context context) {
		return -1;
	}

	public void setBacklightPolarity(int value) {
	}

	public int getBacklightPolarity() {
		return -1;
	}

	public void setSpeakerPower(int id, int state) {
	}

	// Each call builds a new two-element array of zeros, so a caller that changes it does not
	// affect later calls.
	public int[] getSpeakerPower() {
		return new int[] { 0, 0 };
	}

	public int setPowerOffAlarm(Context context, int time, int action) {
		return -1;
	}

	public int setPowerOnAlarm(Context context, int time, int source) {
		return -1;
	}

	public void closePowerAlarm(Context context) {
	}

	public int getHdmiinStatus() {
		return 0;
	}

	// 重启
	public void reBoot(Context context) {
	}

	// 关机
	public void shutDown(Context context) {
	}

	// 设置USB口供电模式
	public int setUsbPower(int iReserver0, int iReserver1, int iReserver2) {
		return -1;
	}

	public int[] getBrightnessInterval(Context context) {
		return new int[2];
	}

	public void silentInstall(String apkpath, Context context) {
	}

	public int[] getScreenWH(Context context){
		return new int[2];
	}

	public int setControl(int functionflag,int param){
		return 0;
	}
	public int getScreenNumber(){
		return 0;
	}
	public double getMemoryUsedRate(Context c){
		return 0d;
	}
	public long getTotalMemory(Context c) {
		return 0;
	}
	public long getUsedMemory(Context c) {
		return 0;
	}

	public String getIPAddress(String interfacename){
		return null;
	}

	public String getAPIVersion(){
		return null;
	}
	public String sendCommand(String cmd){return null;}
	public String getAndroidModel(){
		return null;
	}
	public String getFirmwareVersion(){
		return null;
	}
	public String getProductVersion(){
		return null;
	}
	public String getFormattedKernelVersion(){
		return null;
	}

	public void setStatusBarHide(Context context,boolean isShow) {
	}

	public boolean isStatusBarHide(Context context) {
		return false;
	}
	public String getAndroidVersion(){
		return null;
	}

	public String getAndroidDisplay(){
		return null;
	}
	public String getUartPath(String mPath){
		return null;
	}
	public String getMacAddress(String interfacename){
		return null;
	}
	public double getProcessCpuRate(){
		return 0d;
	}

	public void setHeadsetMicOnOff(int iValue){};
	public void startSystemLogcat(Context c,String sInfo){
	}
	public void stopSystemLogcat(Context c){
	}

	public String getSystemLogcatStatus(){
		return null;
	}
	public String getRunningMemory(){

		return null;
	}

	public String getInternalStorageMemory(){
		return null;
	}
	public String getSDcardPath(Context c){
		return null;
	}
	// Returns null rather than an empty list, so callers must null-check before iterating.
	public ArrayList<String> getUSBPath(Context c){
		return null;
	}
}
