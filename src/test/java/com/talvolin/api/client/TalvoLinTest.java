/*
 * Asserts the basic client path. With two table entries, TalvoLin gets ready and lists only the
 * TV. sendIr for that TV returns SUCCESS, and the call then appears in QuickSetService's transmit
 * record.
 */
package com.talvolin.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import standin.QuickSetService;

@RunWith(RobolectricTestRunner.class)
public class TalvoLinTest {

    @Test
    public void getsReadyListsTheTableDevicesAndSendsAKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickSetService quickSet = QuickSetPhone.install(app);
        quickSet.addDevice(1, "Living room TV", "living_room", "TV", 1234);
        quickSet.addDevice(3, "Learned remote", "bedroom", "Flexible", 0);
        CountDownLatch ready = new CountDownLatch(1);
        TalvoLin talvoLin = TalvoLin.create(app, new TalvoLinCallback() {
            public void onReady() {
                ready.countDown();
            }

            public void onLearnComplete(int resultCode) {
            }

            public void onDeviceAdded(int deviceId) {
            }

            public void onError(int errorCode) {
            }
        });

        // Readiness needs main-looper work such as the service connection, so the test waits with
        // QuickSetPhone.await and not a plain latch wait.
        assertTrue(QuickSetPhone.await(ready));
        Device[] devices = talvoLin.getDevices();
        assertEquals(1, devices.length);
        assertEquals("Living room TV", devices[0].name);
        assertEquals(ResultCodes.SUCCESS, talvoLin.sendIr(new IrPattern(1, 12, 300)));
        // The record line confirms that device 1, key 12 and 300 ms all reached QuickSetService.
        assertTrue(quickSet.record().contains("transmitIR device 1 key 12 for 300 ms"));
    }
}
