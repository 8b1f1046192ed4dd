/*
 * Checks QHActivity's layout and buttons. Opening the activity must start QHService, which
 * Host.runStartedServices then creates. After broadcasts are cleared, each click is checked
 * through its broadcasts, the stored duty set, the kte tools stub's requests and the MAC text.
 */
package com.obreria.receiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Button;

import com.obreria.receiver.Host;
import com.obreria.receiver.R;
import com.obreria.receiver.service.QHService;
import com.obreria.receiver.tools.DutyTimeManager;
import com.obreria.stubs.KteTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QHActivityTest {

    @Test
    public void opensWithItsFourButtons() {
        // Without Host.boot, only the button labels are checked.
        QHActivity activity = Robolectric.buildActivity(QHActivity.class).setup().get();
        assertEquals("Test", ((Button) activity.findViewById(R.id.btnTest)).getText().toString());
        assertEquals("Reboot", ((Button) activity.findViewById(R.id.btn_rt)).getText().toString());
        assertEquals("Shutdown", ((Button) activity.findViewById(R.id.btn_sd)).getText().toString());
        assertEquals("MAC", ((Button) activity.findViewById(R.id.btn_getMac)).getText().toString());
    }

    @Test
    public void startsQHServiceAndItsButtonsWork() throws Exception {
        Application app = Host.boot();
        DutyTimeManager.save(app, new ArrayList<>(Arrays.asList("08:00-20:00|1,2,3|true")));
        QHActivity activity = Robolectric.buildActivity(QHActivity.class).setup().get();
        assertEquals(QHService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Host.runStartedServices(app);
        // Clearing the broadcasts from start-up leaves only those sent by the clicks below.
        shadowOf(app).clearBroadcastIntents();

        activity.findViewById(R.id.btnTest).performClick();
        List<String> actions = Host.sentActions(app);
        // The Test button must empty the stored duty times, send ClearOnOffTime and send no new
        // on/off schedule.
        assertTrue(app.getSharedPreferences("duty", 0).getStringSet("time", null).isEmpty());
        assertTrue(actions.toString(), actions.contains("android.intent.ClearOnOffTime"));
        assertFalse(actions.toString(), actions.contains("android.intent.action.setpoweronoff"));

        activity.findViewById(R.id.btn_rt).performClick();
        activity.findViewById(R.id.btn_sd).performClick();
        // Host.boot clears the stub's requests, so these two clicks must be the only ones, in this
        // order.
        assertEquals(Arrays.asList("reboot", "shutdown"), KteTools.REQUESTS);

        Button mac = activity.findViewById(R.id.btn_getMac);
        mac.performClick();
        // The button shows "mac:" followed by the address the stub reports.
        assertEquals("mac:" + new KteTools().getMACaddress(), mac.getText().toString());
    }
}
