/*
 * Checks that SmdtActivity shows a black view, broadcasts TIMEONLINE and finishes itself once it
 * is set up.
 */
package com.obreria.receiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.obreria.receiver.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmdtActivityTest {

    @Test
    public void showsBlackBroadcastsTimeOnlineAndFinishes() throws Exception {
        Application app = Host.boot();
        SmdtActivity activity = Robolectric.buildActivity(SmdtActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // 0xff000000 is opaque black, set as the background of the first view under the content
        // frame.
        assertEquals(0xff000000, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertTrue(Host.sentActions(app).contains("qihang.intent.action.TIMEONLINE"));
        assertTrue(activity.isFinishing());
    }
}
