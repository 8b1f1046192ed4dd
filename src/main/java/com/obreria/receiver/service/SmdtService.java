/*
 * Keeps two background singleton threads running and watches for stalled start requests. onCreate
 * gives DogThread and BeatThread the application context and starts each one not already alive,
 * then schedules a check on the handler. onStartCommand stamps lastupdate, and the check
 * broadcasts RESETPLAYER once that stamp is over 30 seconds old. onDestroy stops both threads and
 * cancels the check.
 */
package com.obreria.receiver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Date;

public class SmdtService extends Service {

    DogThread dogThread;
    BeatThread beatThread;

    Context mcontext;
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mcontext = getApplicationContext();

        dogThread = DogThread.instance();
        // The context must be set before start, because DogThread.run builds its SmdtManager from
        // it.
        dogThread.setContext(getApplicationContext());
        if (!dogThread.isAlive()) {
            dogThread.start();
        }

        beatThread = BeatThread.instance();
        BeatThread.instance().setContext(getApplicationContext());
        if (!beatThread.isAlive()) {
            beatThread.start();
        }

        Log.i("smdt", "service start");

        //定义每隔30秒执行
        task = new Runnable() {
            @Override
            public void run() {
                Date now = new Date();
                // Nothing is sent until the first onStartCommand sets lastupdate; with checks 30 s
                // apart, a silence is noticed between 30 and about 60 s after the last start
                // command.
                if (lastupdate != null && (now.getTime() - lastupdate.getTime()) > 1000 * 30) {
                    Intent intent = new Intent("qihang.intent.action.RESETPLAYER");
                    mcontext.sendBroadcast(intent);
                }
                handler.postDelayed(this, 1000 * 30);
            }
        };
        // The first check runs at once and finds lastupdate still null; every run then reposts
        // itself.
        handler.post(task);

        super.onCreate();
    }

    Runnable task;
    Date lastupdate;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastupdate = new Date();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        dogThread.requestStop();
        dogThread = null;

        beatThread.requestStop();
        beatThread = null;

        handler.removeCallbacks(task);
        super.onDestroy();
    }
}
