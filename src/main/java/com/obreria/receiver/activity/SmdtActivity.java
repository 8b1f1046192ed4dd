/*
 * Shows a black full-screen image view, sends the TIMEONLINE broadcast with no extras, then
 * finishes at once; SMDTHandler.receive treats that action without its enable extra as a beat
 * request.
 */
package com.obreria.receiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

public class SmdtActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView v = new ImageView(this);
        v.setBackgroundColor(Color.BLACK);
        setContentView(v);
        
        Intent in = new Intent("qihang.intent.action.TIMEONLINE");
        sendBroadcast(in);
        finish();
    }
}
