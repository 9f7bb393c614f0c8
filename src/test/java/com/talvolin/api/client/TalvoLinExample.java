/*
 * Runs the IR blaster client end to end and prints each step instead of asserting. Devices are put
 * in QuickSetService's table, and TalvoLin.create binds and reports onReady through the callback.
 * The run then lists the devices, sends a key, a raw pattern and a stop, and prints
 * QuickSetService's record. A device added afterwards should reach onDeviceAdded. Removing QRemote
 * shows what create returns and which service intent was last started. The latches are fields so
 * the anonymous callback can count them down.
 */
package com.talvolin.api.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.QuickSetService;

/**
 * The IR blaster client's example (see README), on a phone with the QuickSet stand-in: TalvoLin binds its
 * services, lists the devices, sends a key and a pattern, stops, hears a device added, and without QRemote
 * gives no instance. Run it with:
 * mvn -B -q test -Dtest=TalvoLinExample -Dsurefire.failIfNoSpecifiedTests=false -DfailIfNoTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TalvoLinExample {
    private final CountDownLatch ready = new CountDownLatch(1);
    private final CountDownLatch added = new CountDownLatch(1);

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickSetService quickSet = QuickSetPhone.install(app);
        quickSet.addDevice(1, "Living room TV", "living_room", "TV", 1234);
        quickSet.addDevice(2, "Projector", "living_room", "Projector", 2150);
        // TalvoLinTest shows that, of a TV and an entry like this one (type Flexible, last
        // argument 0), getDevices lists only the TV.
        quickSet.addDevice(3, "Learned remote", "bedroom", "Flexible", 0);

        TalvoLin talvoLin = TalvoLin.create(app, new TalvoLinCallback() {
            public void onReady() {
                System.out.println("onReady");
                ready.countDown();
            }

            public void onLearnComplete(int resultCode) {
                System.out.println("onLearnComplete " + resultCode);
            }

            public void onDeviceAdded(int deviceId) {
                System.out.println("onDeviceAdded " + deviceId);
                added.countDown();
            }

            public void onError(int errorCode) {
                System.out.println("onError " + errorCode);
            }
        });
        // If readiness does not arrive within QuickSetPhone.await's 10 s, the example prints a
        // note and stops instead of failing.
        if (!QuickSetPhone.await(ready)) {
            System.out.println("TalvoLin did not get ready");
            return;
        }
        for (Device device : talvoLin.getDevices()) {
            System.out.println("device " + device.id + ": " + device.name + " (code " + device.code + ")");
        }
        // The arguments are device 2, key 12 and 300 ms. TalvoLinTest checks that the same form
        // appears in the record as "transmitIR device 1 key 12 for 300 ms".
        int result = talvoLin.sendIr(new IrPattern(2, 12, 300));
        System.out.println("sendIr(device 2, key 12, 300 ms): " + result + " " + talvoLin.describeResult(result));
        // A 38000 Hz carrier with eight alternating durations. Each result code is printed with
        // its describeResult text.
        result = talvoLin.sendPattern(38000, new int[]{9000, 4500, 560, 560, 560, 1690, 560, 40000});
        System.out.println("sendPattern(38000 Hz, 8 durations): " + result + " " + talvoLin.describeResult(result));
        result = talvoLin.stopIr();
        System.out.println("stopIr: " + result + " " + talvoLin.describeResult(result));
        System.out.println("QuickSet record: " + quickSet.record());

        // This device is added after TalvoLin is ready, so only a change notification can count
        // down the added latch.
        quickSet.addDevice(4, "Bedroom TV", "bedroom", "TV", 1234);
        if (!QuickSetPhone.await(added)) {
            System.out.println("no onDeviceAdded");
        }

        shadowOf(app.getPackageManager()).removePackage("com.lge.qremote");
        // Here create runs with QRemote removed and a null callback, and only its return value is
        // printed.
        System.out.println("without QRemote, create: " + TalvoLin.create(app, null));
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The most recently started service intent, printed with its class and its type and
        // packagename extras.
        Intent asked = started.get(started.size() - 1);
        System.out.println("service asked: " + asked.getComponent().getClassName() + " "
                + asked.getStringExtra("type") + " " + asked.getStringExtra("packagename"));
    }
}
