package com.obreria.receiver.service;

import android.app.smdt.SmdtManager;
import android.content.Context;
import android.util.Log;

public class DogThread extends Thread {

    private boolean bdogOpen;
    private final String TAG;
    private static DogThread instance;
    private Context context;
    private SmdtManager smdtManager = null;

    private DogThread() {
        super("DogThread");
        bdogOpen = false;
        TAG = DogThread.class.getSimpleName();
    }

    private SmdtManager getSmdtManager(Context context) {
        if (smdtManager == null) {
            smdtManager = SmdtManager.create(context);
        }
        return smdtManager;
    }

    public synchronized static DogThread instance() {
        if (instance == null || instance.stopRequested) {
            instance = new DogThread();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void requestStop() {
        getSmdtManager(context).smdtWatchDogEnable('\0');
        stopRequested = true;
        interrupt();
    }

    private volatile boolean stopRequested = false;

    @Override
    public void run() {
        if (getSmdtManager(context).smdtWatchDogEnable('\u0001') != 0) { //打开看门狗
            Log.i(TAG, "打开看门狗-设置失败！");
        } else {
            bdogOpen = true;
            Log.i(TAG, "打开看门狗-设置成功；1分钟内不续时，系统自动重启。");
        }
        while (!stopRequested) {
            try {
                Thread.sleep(30000L);
                if (bdogOpen) {
                    getSmdtManager(context).watchDogFeed();
                } else {
                    Log.i(TAG, "请先开启看门狗");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
