/*
 * Runs the whole app against a FakeWebOsTv advertised over FakeSsdp, with WebOSTVService's static
 * SSAP port pointed at the TV. setUp opens the LG remote and picks the TV, so each test starts at
 * the PIN prompt. The right PIN connects, and a key tapped on the remote reaches the TV as a
 * button. A wrong PIN shows the cannot-connect toast and never the connected one, and the TV
 * records no requests.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.connectsdk.service.WebOSTVService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.FakeSsdp;
import standin.FakeWebOsTv;
import standin.S3Server;

/** The smart remote of the LG TV remote in the app: the TV is paired with the PIN it shows, and only with that one. */
@RunWith(RobolectricTestRunner.class)
public class WebOsRemoteTest {
    private S3Server storage;
    private FakeSsdp ssdp;
    private FakeWebOsTv tv;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        storage = SmartRemoteHost.newProcessOnWifi();
        ssdp = new FakeSsdp();
        tv = new FakeWebOsTv("Living room LG");
        ssdp.advertise(WebOSTVService.SEARCH_TARGET, tv.location());
        // The port is a static field, so it applies to every later connection in this process, not
        // just this test's.
        WebOSTVService.ssapPort = tv.ssapPort();
        main = AppStart.main();
        SmartRemoteHost.open(main, "lg_tv_1", "tv");
        SmartRemoteHost.pick("Living room LG");
    }

    @After
    public void tearDown() {
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
        storage.close();
    }

    @Test
    public void pairsWithTheShownPin_thenGetsTheKeysTappedOnTheRemote() throws Exception {
        // The PIN the TV generated for the pairing started in setUp.
        SmartRemoteHost.enterPin(tv.pin());
        await(() -> toasted(R.string.connected_to_smart_device));
        SmartRemoteHost.tap(main, "up");
        await(() -> tv.buttons().size() == 1);
        assertEquals(Collections.singletonList("UP"), tv.buttons());
    }

    @Test
    public void refusesAWrongPin() throws Exception {
        // Chooses a PIN that cannot match: 1111 if the TV shows 0000, otherwise 0000.
        SmartRemoteHost.enterPin(tv.pin().equals("0000") ? "1111" : "0000");
        await(() -> toasted(R.string.error_cant_connect_smart_remote));
        assertFalse(toasted(R.string.connected_to_smart_device));
        // After the refused PIN the app sent the TV no requests at all.
        assertTrue(tv.requests().isEmpty());
    }
}
