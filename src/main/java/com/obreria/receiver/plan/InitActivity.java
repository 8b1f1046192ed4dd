/*
 * Loads the weekly schedule and writes the next shut and boot times through BootTimerUtil.initData
 * when created, then finishes at once.
 */
package com.obreria.receiver.plan;

import android.app.Activity;
import android.os.Bundle;

import com.obreria.receiver.R;

public class InitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        BootTimerUtil.initData(this);
        finish();
    }
}
