package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;

import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FakeAppleTv;

/** The smart remote of an Apple TV remote: found over mDNS, refused until the user pairs it on the TV, then in control. */
@RunWith(RobolectricTestRunner.class)
public class AppleTvRemoteTest {
    private FakeAppleTv tv;
    private SmartRemoteController2 hub;
    private AppleTvRemote adapter;

    @After
    public void tearDown() throws Exception {
        if (hub != null) hub.suspendRemote();
        if (adapter != null && adapter.getLocalAddress() != null) adapter.getJmDns().close();
        if (tv != null) tv.close();
    }

    @Test
    public void refusedBeforePairingThenLogsInAndSendsKeys() throws Exception {
        AppStart.newProcess(); // an earlier test's screen left the Wi-Fi receiver registered
        tv = new FakeAppleTv("3B6D1C2E9F0A4158", "Living room");
        SmartRemoteHost host = new SmartRemoteHost("tv_box", "Apple", "apple_tv_1");
        List<DeviceConnectListener<?>> adapters = SmartAdapterRegistry.SmartAdapterFactory.createAdapters("tv_box", "Apple");
        adapter = (AppleTvRemote) adapters.get(0);
        hub = new SmartRemoteController2(adapters, host);
        hub.startSearch();
        host.pick("3B6D1C2E9F0A4158");

        // not paired yet: the login is refused, the app offers itself for pairing and says how
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.explain_tv) != null);
        assertEquals(Collections.singletonList("refused"), tv.logins());
        assertFalse(host.connected);

        tv.pair(DeviceNameKt.getDeviceName(), "1234");
        await(() -> host.connected);
        assertEquals(Arrays.asList("refused", "accepted"), tv.logins());
        hub.sendKey("up");
        await(() -> tv.commands().size() == 1);
        hub.sendKey("play");
        await(() -> tv.commands().size() == 2);
        assertEquals(Arrays.asList("up", "playpause"), tv.commands());
    }
}
