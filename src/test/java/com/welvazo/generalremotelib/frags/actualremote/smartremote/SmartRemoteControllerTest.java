package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;

import com.connectsdk.service.RokuService;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.FakeRoku;
import standin.FakeSsdp;

/** The smart remote of a Roku remote: the search finds the Roku, a tap connects it, keys and text reach it. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemoteControllerTest {
    private FakeSsdp ssdp;
    private FakeRoku roku;

    @Before
    public void setUp() throws Exception {
        ssdp = new FakeSsdp();
        roku = new FakeRoku("Living room Roku");
        ssdp.advertise(RokuService.SEARCH_TARGET, roku.location());
    }

    @After
    public void tearDown() {
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        roku.close();
    }

    @Test
    public void findsTheRokuConnectsAndSendsKeysAndText() throws Exception {
        SmartRemoteHost host = new SmartRemoteHost("cable", "Roku", "roku_1");
        SmartRemoteController2 hub = new SmartRemoteController2(
                SmartAdapterRegistry.SmartAdapterFactory.createAdapters("cable", "Roku"), host);
        hub.sendKey("up"); // nothing is connected yet, so this key goes nowhere
        hub.startSearch();
        host.pick("Living room Roku");
        await(() -> host.connected);
        assertEquals("Living room Roku_roku_1", AppPreferences.getInstance().getLastConnectedSmartDevice());

        hub.sendKey("up");
        hub.onInput("hi");
        hub.sendKey("netflix");
        await(() -> roku.text().equals("hi") && roku.launches().size() == 1);
        assertEquals(Collections.singletonList("Up"), roku.keys());
        assertEquals(Arrays.asList("12"), roku.launches());
    }

    @Test
    public void reconnectsToTheLastRokuByItself() throws Exception {
        SmartRemoteHost host = new SmartRemoteHost("cable", "Roku", "roku_1");
        AppPreferences.getInstance().setLastConnectedSmartDevice("Living room Roku_roku_1");
        SmartRemoteController2 hub = new SmartRemoteController2(
                SmartAdapterRegistry.SmartAdapterFactory.createAdapters("cable", "Roku"), host);
        hub.startSearch();
        await(() -> host.connected);
        hub.sendKey("home");
        await(() -> roku.keys().size() == 1);
        assertEquals(Collections.singletonList("Home"), roku.keys());
    }
}
