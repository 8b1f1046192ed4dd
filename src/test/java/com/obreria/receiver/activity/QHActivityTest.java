package com.obreria.receiver.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.obreria.receiver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QHActivityTest {

    @Test
    public void opensWithItsFourButtons() {
        QHActivity activity = Robolectric.buildActivity(QHActivity.class).setup().get();
        assertEquals("Test", ((Button) activity.findViewById(R.id.btnTest)).getText().toString());
        assertEquals("Reboot", ((Button) activity.findViewById(R.id.btn_rt)).getText().toString());
        assertEquals("Shutdown", ((Button) activity.findViewById(R.id.btn_sd)).getText().toString());
        assertEquals("MAC", ((Button) activity.findViewById(R.id.btn_getMac)).getText().toString());
    }
}
