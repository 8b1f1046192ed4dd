/*
 * Checks that the Wiegand reader can be released and then taken again through getInstance. The new
 * instance must accept a no-op listener on startReading, and it must then stop and release without
 * error.
 */
package android.os.ky;

import static org.junit.Assert.assertTrue;

import com.obreria.receiver.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KyWiegandTest {

    @Test
    public void aReleasedReaderCanBeTakenAgain() throws Exception {
        KyWiegand first = KyWiegand.getInstance(Host.boot());
        first.realese();
        KyWiegand again = KyWiegand.getInstance(Host.boot());
        assertTrue(again.startReading(values -> { }));
        again.stopReading();
        again.realese();
    }
}
