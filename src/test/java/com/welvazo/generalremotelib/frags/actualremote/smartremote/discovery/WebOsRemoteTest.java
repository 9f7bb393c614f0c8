package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.connectsdk.service.WebOSTVService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.FakeSsdp;
import standin.FakeWebOsTv;

/** The smart remote of an LG remote: the TV is paired with the PIN it shows, and only with that one. */
@RunWith(RobolectricTestRunner.class)
public class WebOsRemoteTest {
    private FakeSsdp ssdp;
    private FakeWebOsTv tv;
    private SmartRemoteHost host;
    private SmartRemoteController2 hub;

    @Before
    public void setUp() throws Exception {
        ssdp = new FakeSsdp();
        tv = new FakeWebOsTv("Living room LG");
        ssdp.advertise(WebOSTVService.SEARCH_TARGET, tv.location());
        WebOSTVService.ssapPort = tv.ssapPort();
        host = new SmartRemoteHost("tv", "LG", "lg_1");
        hub = new SmartRemoteController2(SmartAdapterRegistry.SmartAdapterFactory.createAdapters("tv", "LG"), host);
        hub.startSearch();
        host.pick("Living room LG");
    }

    @After
    public void tearDown() {
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
    }

    @Test
    public void pairsWithTheShownPinThenSendsKeysAndText() throws Exception {
        host.enterPin(tv.pin());
        await(() -> host.connected);

        hub.sendKey("up");
        hub.onInput("a");
        hub.sendKey("vole+");
        await(() -> tv.buttons().size() == 1 && tv.text().equals("a") && tv.requests().contains("ssap://audio/volumeUp"));
        assertEquals(Collections.singletonList("UP"), tv.buttons());
    }

    @Test
    public void refusesAWrongPin() throws Exception {
        host.enterPin(tv.pin().equals("0000") ? "1111" : "0000");
        String error = " " + host.activity.getString(R.string.error_cant_connect_smart_remote) + " ";
        await(() -> ShadowToast.showedToast(error));
        assertFalse(host.connected);
        assertTrue(tv.requests().isEmpty());
    }
}
