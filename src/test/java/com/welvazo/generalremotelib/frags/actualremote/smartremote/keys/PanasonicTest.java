package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.connectsdk.service.DLNAService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.FakeSsdp;
import standin.FakeVieraTv;
import standin.S3Server;

/**
 * The smart remote of a Panasonic remote: a probe key connects the Viera, keys and app launches reach it; the user's
 * Disconnect on the app's remote screen ends it without a new search.
 */
@RunWith(RobolectricTestRunner.class)
public class PanasonicTest {
    private FakeSsdp ssdp;
    private FakeVieraTv tv;
    private SmartRemoteHost host;
    private SmartRemoteController2 hub;
    private S3Server storage;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        ssdp = new FakeSsdp();
        tv = new FakeVieraTv("Living room Viera");
        ssdp.advertise(DLNAService.SEARCH_TARGET, tv.location());
    }

    private void connect() throws Exception {
        host = new SmartRemoteHost("tv", "Panasonic", "panasonic_1");
        hub = host.search();
        host.pick("Living room Viera");
        await(() -> host.connected);
    }

    @After
    public void tearDown() {
        if (hub != null) hub.suspendRemote(); // the screen closes
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
        if (storage != null) storage.close();
    }

    @Test
    public void connectsWithAProbeKeyThenSendsKeysAndLaunchesApps() throws Exception {
        connect();
        hub.sendKey("vole+");
        await(() -> tv.keys().size() == 2);
        hub.sendKey("netflix");
        await(() -> tv.launches().size() == 1);
        assertEquals(Arrays.asList("NRC_CANCEL-ONOFF", "NRC_VOLUP-ONOFF"), tv.keys());
        assertEquals(Collections.singletonList("0010000200000001"), tv.launches());
    }

    @Test
    public void aKeyTheTvRefusesEndsTheConnection() throws Exception {
        connect();
        hub.sendKey("3d");
        await(() -> toasted(R.string.smart_device_disconnected));
    }

    @Test
    public void theUsersDisconnectSaysSoOnceAndStartsNoNewSearch() throws Exception {
        storage = AppStart.storage();
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        SmartRemoteHost.onWifi();
        MainActivity main = AppStart.main();
        SmartRemoteHost.open(main, "panasonic_tv_1", "tv");
        SmartRemoteHost.pick("Living room Viera");
        await(() -> toasted(R.string.connected_to_smart_device));
        SmartRemoteHost.tap(main, "select");
        await(() -> tv.keys().contains("NRC_ENTER-ONOFF"));
        ShadowToast.reset();

        SmartRemoteHost.disconnect(main);
        AppStart.idle(1000);
        assertNull("no new search", SmartRemoteHost.shown(SmartRemoteDialog.class));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(toasted(R.string.smart_device_disconnected));
    }
}
