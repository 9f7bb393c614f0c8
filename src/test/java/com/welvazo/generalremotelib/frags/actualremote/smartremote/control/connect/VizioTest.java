/*
 * Drives pairing and key sending of the smart remote against FakeVizioTv under Robolectric. setUp
 * advertises the TV through FakeSsdp and clears the stored token and port. open() searches and
 * picks the TV by name, the TV shows a PIN, and the test enters it. Success is checked on both
 * sides: the token the TV issued against the one AppPreferences keeps, and the keys the TV
 * received.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.connectsdk.service.DLNAService;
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

import java.util.Arrays;
import java.util.Collections;

import standin.FakeSsdp;
import standin.FakeVizioTv;

/** The smart remote of a Vizio remote: paired with the PIN the TV shows, keys go with the token it issued. */
@RunWith(RobolectricTestRunner.class)
public class VizioTest {
    private FakeSsdp ssdp;
    private FakeVizioTv tv;
    private SmartRemoteHost host;
    /**
     * Set only by open(), so tearDown skips suspending when a test fails before it.
     */
    private SmartRemoteController2 hub;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        ssdp = new FakeSsdp();
        tv = new FakeVizioTv("Living room Vizio");
        ssdp.advertise(DLNAService.SEARCH_TARGET, tv.location());
        host = new SmartRemoteHost("tv", "Vizio", "vizio_1");
        prefs = AppPreferences.getInstance();
        // Each test starts with no token and port 0; the stale-token test overwrites these after
        // setUp.
        prefs.setVizioNewToken(null);
        prefs.setVizioPort(0);
    }

    private void open() throws Exception {
        hub = host.search();
        host.pick("Living room Vizio");
    }

    @After
    public void tearDown() {
        if (hub != null) hub.suspendRemote(); // the screen closes
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
    }

    @Test
    public void pairsWithTheShownPinThenSendsKeysWithTheToken() throws Exception {
        open();
        // The PIN exists only once the TV has received the pairing request, so it is awaited
        // before it is read.
        await(() -> tv.pin() != null);
        host.enterPin(tv.pin());
        await(() -> host.connected);
        // Comparing with a one-element set proves the TV issued exactly one token and that it is
        // the stored one.
        assertEquals(tv.authTokens(), Collections.singleton(prefs.getVizioNewToken()));
        assertEquals(7345, prefs.getVizioPort());
        hub.sendKey("vole+");
        // Each send is awaited before the next, so the final check can rely on order: "vole+",
        // "chan_up", "home" must arrive as "5/1", "8/1", "4/15".
        await(() -> tv.keys().size() == 1);
        hub.sendKey("chan_up");
        await(() -> tv.keys().size() == 2);
        hub.sendKey("home");
        await(() -> tv.keys().size() == 3);
        assertEquals(Arrays.asList("5/1", "8/1", "4/15"), tv.keys());
    }

    @Test
    public void refusesAWrongPinAndAsksAgain() throws Exception {
        open();
        await(() -> tv.pin() != null);
        String pin = tv.pin();
        // Picks a PIN sure to differ from the shown one: "1111" when the TV shows "0000",
        // otherwise "0000".
        host.enterPin(pin.equals("0000") ? "1111" : "0000");
        await(() -> toasted(R.string.error_vizio_bad_pair));
        assertFalse(host.connected);
        assertTrue(tv.authTokens().isEmpty());
        host.enterPin(pin);
        await(() -> host.connected);
    }

    @Test
    public void clearsAStaleTokenAndPairsAgain() throws Exception {
        // Even with a token and port already stored, a PIN is still asked for, and the stored
        // token is then the one the TV issued.
        prefs.setVizioNewToken("stale");
        prefs.setVizioPort(7345);
        open();
        await(() -> tv.pin() != null);
        host.enterPin(tv.pin());
        await(() -> host.connected);
        assertEquals(tv.authTokens(), Collections.singleton(prefs.getVizioNewToken()));
    }
}
