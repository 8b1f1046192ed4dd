package com.kte.interfacesettings.aidl;

import android.graphics.Bitmap;

// The kte box's tools service, as QHService and QHHandler call it.
interface ITools {
    void silentInstall(String path, boolean autoStart);
    void setDeviceReboot();
    void setDeviceShutDown();
    String getMACaddress();
    Bitmap silentScreenShot(String path);
}
