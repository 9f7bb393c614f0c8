package com.welvazo.generalremotelib.frags.actualremote.smartremote.adb;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.connectsdk.service.DIALService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.FakeFireTv;
import standin.FakeSsdp;

/** The smart remote of a Fire TV remote: ADB with the key the user allows on the TV, then by the saved address. */
@RunWith(RobolectricTestRunner.class)
public class AdbRemoteControllerTest {
    private FakeSsdp ssdp;
    private FakeFireTv tv;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess(); // an earlier test's screen left the Wi-Fi receiver registered
        ssdp = new FakeSsdp();
        tv = new FakeFireTv("Living room Fire TV");
        ssdp.advertise(DIALService.SEARCH_TARGET, tv.location());
        // The port lives on the companion object, so every controller created afterwards in this
        // process connects to this TV's ADB listener.
        AdbRemoteController.Companion.setAdbPort(tv.adbPort());
    }

    @After
    public void tearDown() {
        // Discovery is stopped through the static host call before the advertiser and the TV close
        // their sockets.
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
    }

    @Test
    public void firstConnectAsksForAdbThenReconnectsToTheSavedAddress() throws Exception {
        SmartRemoteHost host = new SmartRemoteHost("tv_box", "Amazon", "firetv_1");
        // Clearing the saved IP forces the first-connect path, which opens with the ADB
        // instructions dialog.
        AppPreferences.getInstance().setFirestickLastSavedIp(null);
        SmartRemoteController2 hub = host.search();
        // no address saved yet: the instructions to turn on ADB debugging come first
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv);
        // The OK button only becomes visible after a delay, so it is polled instead of clicked at
        // once.
        await(() -> ok.getVisibility() == View.VISIBLE);
        ok.performClick();
        host.pick("Living room Fire TV");
        await(() -> host.connected);
        // A single login with the allowed key shows the TV accepted it; the address saved now is
        // what the reconnect below relies on.
        assertEquals(Arrays.asList("allowed key"), tv.logins());
        assertEquals("127.0.0.1", AppPreferences.getInstance().getFirestickLastSavedIp());
        hub.sendKey("up");
        await(() -> tv.keys().size() == 1);

        // the remote is opened again: it connects by itself to the saved address, signing with the allowed key
        hub.suspendRemote();
        host.connected = false; // the screen opened again starts unconnected: its first key waits for the connection
        SmartRemoteController2 again = host.search();
        await(() -> host.connected);
        again.sendKey("home");
        await(() -> tv.keys().size() == 2);
        // The reconnect adds a signature login instead of a second allowed-key login, so the TV is
        // not asked to allow the key again.
        assertEquals(Arrays.asList("allowed key", "signature"), tv.logins());
        // The two key entries arrive in send order: the first from "up", the second from "home".
        assertEquals(Arrays.asList("DPAD_UP", "3"), tv.keys());
    }
}
