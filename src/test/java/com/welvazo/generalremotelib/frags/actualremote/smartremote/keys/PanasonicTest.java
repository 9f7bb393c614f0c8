/*
 * Drives a smart remote against a test TV that is advertised over FakeSsdp. setUp advertises the
 * TV, searches through SmartRemoteHost, picks the TV by its name and waits until the host reports
 * a connection, so every test starts with a connected controller. The tests send keys through the
 * controller and compare the key codes and launch ids the TV recorded. tearDown suspends the
 * remote, stops discovery and closes both test servers.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;

import com.connectsdk.service.DLNAService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;

import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.FakeSsdp;
import standin.FakeVieraTv;

/** The smart remote of a Panasonic remote: a probe key connects the Viera, keys and app launches reach it. */
@RunWith(RobolectricTestRunner.class)
public class PanasonicTest {
    private FakeSsdp ssdp;
    private FakeVieraTv tv;
    private SmartRemoteHost host;
    private SmartRemoteController2 hub;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        ssdp = new FakeSsdp();
        tv = new FakeVieraTv("Living room Viera");
        // The TV is advertised before the search starts, so it is there to be found when discovery
        // runs.
        ssdp.advertise(DLNAService.SEARCH_TARGET, tv.location());
        host = new SmartRemoteHost("tv", "Panasonic", "panasonic_1");
        hub = host.search();
        host.pick("Living room Viera");
        // await polls until the host flag turns true, and both tests rely on an already connected
        // controller.
        await(() -> host.connected);
    }

    @After
    public void tearDown() {
        // hub stays null if setUp failed before search returned, and the guard keeps teardown from
        // throwing then.
        if (hub != null) hub.suspendRemote(); // the screen closes
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
    }

    @Test
    public void connectsWithAProbeKeyThenSendsKeysAndLaunchesApps() throws Exception {
        hub.sendKey("vole+");
        // Waits for two keys rather than one, because the TV records another key ahead of the
        // volume key, as the assertion below shows.
        await(() -> tv.keys().size() == 2);
        hub.sendKey("netflix");
        await(() -> tv.launches().size() == 1);
        assertEquals(Arrays.asList("NRC_CANCEL-ONOFF", "NRC_VOLUP-ONOFF"), tv.keys());
        // A launch is recorded as an id in its own list, apart from the key codes.
        assertEquals(Collections.singletonList("0010000200000001"), tv.launches());
    }

    @Test
    public void aKeyTheTvRefusesEndsTheConnection() throws Exception {
        // The TV refuses this key, and the test passes once the disconnect toast appears, with no
        // further send.
        hub.sendKey("3d");
        await(() -> toasted(R.string.smart_device_disconnected));
    }
}
