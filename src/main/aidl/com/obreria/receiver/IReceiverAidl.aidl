package com.obreria.receiver;

import android.graphics.Bitmap;

// The player's binder to this app (ReceiverService, HJSService).
interface IReceiverAidl {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void setTime(long time);
    void reboot();
    void shutdown();
    void install(String fullPath);
    void beat(boolean aBoolean);
    String getVersion();
    void setPower(in List<String> power);
    void updateFirmware(String localFile);
    boolean observerBoot(boolean aBoolean);
    String getDeviceId();
    String[] getName();
    String[] getPath();
    boolean shouldClean(String path);
    Bitmap getBitmap();
}
