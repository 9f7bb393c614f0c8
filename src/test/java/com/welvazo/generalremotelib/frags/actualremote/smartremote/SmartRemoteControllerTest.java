/*
 * Runs the app's Roku remote against a FakeRoku announced through FakeSsdp, both on the loopback
 * Wi-Fi set up by SmartRemoteHost. setUp starts a fresh process, advertises the Roku's location
 * under RokuService.SEARCH_TARGET and clears the IR record. connect opens roku_1, picks the device
 * in the search dialog and waits for the connected toast. tearDown stops discovery before closing
 * the servers, so no search runs on into the next test.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.tap;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.connectsdk.service.RokuService;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.frags.actualremote.RecordingIrEmitter;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import standin.FakeRoku;
import standin.FakeSsdp;
import standin.S3Server;

/**
 * The smart remote of the Roku remote in the app: its search dialog lists the Roku, a tap connects it, keys tapped on
 * the remote and typed text reach it, the reopened remote reconnects by itself, a Roku that refuses the connection
 * is reported at once, and a disconnect gives the keys back to IR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingIrEmitter.class)
public class SmartRemoteControllerTest {
    private S3Server storage;
    private FakeSsdp ssdp;
    private FakeRoku roku;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        storage = SmartRemoteHost.newProcessOnWifi();
        ssdp = new FakeSsdp();
        roku = new FakeRoku("Living room Roku");
        // Discovery finds the Roku only through this advertisement, which points at the FakeRoku's
        // location.
        ssdp.advertise(RokuService.SEARCH_TARGET, roku.location());
        RecordingIrEmitter.sent.clear();
        main = AppStart.main();
    }

    @After
    public void tearDown() {
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        roku.close();
        storage.close();
    }

    private void connect() throws Exception {
        SmartRemoteHost.open(main, "roku_1", "cable");
        SmartRemoteHost.pick("Living room Roku");
        await(() -> toasted(R.string.connected_to_smart_device));
    }

    @Test
    public void thePickedRokuGetsTappedKeysAndTypedText_untilDisconnectGivesTheKeysBackToIr() throws Exception {
        connect();
        tap(main, "up");
        ActualRemoteFrag screen = main.getFragmentNavigator().getActualRemoteFragment();
        // smartRemoteManager is private, so it is read by reflection to send text straight to the
        // connected device.
        SmartDevice smartDevice = ReflectionHelpers.getField(screen, "smartRemoteManager");
        smartDevice.onInput("hi");
        // The key and the text reach the Roku asynchronously, so the test polls until both have
        // arrived.
        await(() -> roku.keys().size() == 1 && roku.text().equals("hi"));
        assertEquals(Collections.singletonList("Up"), roku.keys());
        // While the Roku is connected, a tapped key goes to it and nothing goes out as IR.
        assertTrue("no IR while the Roku is connected", RecordingIrEmitter.sent.isEmpty());

        SmartRemoteHost.disconnect(main);
        tap(main, "ok");
        // After the disconnect, ok goes out by IR while the Roku's key list stays at the single
        // Up.
        assertEquals(1, RecordingIrEmitter.sent.size());
        assertEquals(Collections.singletonList("Up"), roku.keys());
    }

    @Test
    public void theReopenedRemoteReconnectsToTheLastRokuByItself() throws Exception {
        connect();
        // Resets the toast record so that only a toast from the new process counts.
        ShadowToast.reset();
        AppStart.newProcess();
        main = AppStart.main(); // the app opens the last remote again
        // No pick happens here, so the connected toast can only come from the app reconnecting to
        // the device it stored.
        await(() -> toasted(R.string.connected_to_smart_device));
        tap(main, "home");
        await(() -> roku.keys().size() == 1);
        assertEquals(Collections.singletonList("Home"), roku.keys());
    }

    @Test
    public void aRokuThatDoesNotAnswerGetsTheErrorAtOnce() throws Exception {
        SmartRemoteHost.open(main, "roku_1", "cable");
        // Waits until the row is listed, so the Roku is closed only after discovery has found it.
        await(() -> SmartRemoteHost.row("Living room Roku") != null);
        roku.close();
        SmartRemoteHost.pick("Living room Roku");
        await(() -> toasted(R.string.error_cant_connect_smart_remote)); // not after the 30 s timeout
        assertFalse(toasted(R.string.smart_device_disconnected));
        // After 30 s of looper time the connection timeout has passed, and it still adds no
        // connected toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(toasted(R.string.error_cant_connect_smart_remote));
        assertFalse(toasted(R.string.connected_to_smart_device));
    }
}
