/*
 * Stand-in for the kte box's tools service (ITools; action com.kte.interfacesettings.aidl, package
 * com.kte.interfacesettings), part of the box, not rebuilt here. Reboot, shutdown and install
 * requests are recorded in REQUESTS; the MAC is that of this machine's first network interface
 * with one; the screenshot is a plain one-colour Bitmap.
 */
package com.obreria.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.kte.interfacesettings.aidl.ITools;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KteTools extends ITools.Stub {
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    @Override
    public void silentInstall(String path, boolean autoStart) {
        REQUESTS.add("install " + path + " " + autoStart);
    }

    @Override
    public void setDeviceReboot() {
        REQUESTS.add("reboot");
    }

    @Override
    public void setDeviceShutDown() {
        REQUESTS.add("shutdown");
    }

    @Override
    public String getMACaddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.isLoopback() && mac != null && mac.length == 6) {
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Bitmap silentScreenShot(String path) {
        REQUESTS.add("screenshot " + path);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
