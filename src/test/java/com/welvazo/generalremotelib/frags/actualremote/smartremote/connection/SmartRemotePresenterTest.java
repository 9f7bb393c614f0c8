/*
 * Tests the HOT smart remote against a FakeHotBox whose URI is set as the hot_server remote
 * config. connect() searches through a SmartRemoteHost, picks the box by its name and device id,
 * and waits for the connection. It leaves hub set for sending keys. The tests check three things:
 * a key reaches the box; a key sent after the box dropped its socket is still delivered; and the
 * user's Disconnect on the full app screen gives exactly one toast and no new search dialog.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialog;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.FakeHotBox;
import standin.S3Server;

/**
 * The smart remote of a HOT remote: the box's server lists its set-top box, and keys reach it; the user's Disconnect
 * on the app's remote screen ends it without a new search.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRemotePresenterTest {
    private FakeHotBox box;
    private SmartRemoteController2 hub;
    /**
     * Created only by the test that starts the whole app, so tearDown closes it only when set.
     */
    private S3Server storage;

    @Before
    public void setUp() throws Exception {
        box = new FakeHotBox("Living room box");
        // AppConfig is initialised with the Robolectric application before the box's URI is stored
        // as hot_server.
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppStart.setRemoteConfig("hot_server", box.uri());
    }

    private void connect() throws Exception {
        SmartRemoteHost host = new SmartRemoteHost("cable", "HOT", "hot_1");
        hub = host.search();
        // Picks by both the listed name and the box's device id.
        host.pick("Living room box", box.deviceId());
        await(() -> host.connected);
    }

    @After
    public void tearDown() throws Exception {
        box.close();
        if (storage != null) storage.close();
    }

    @Test
    public void aKeyReachesTheListedBox() throws Exception {
        connect();
        hub.sendKey("up");
        await(() -> box.keys().size() == 1);
        assertEquals(Collections.singletonList("38"), box.keys());
    }

    @Test
    public void aKeyWhileTheSocketIsClosedIsSentOnReconnect() throws Exception {
        connect();
        // Draining the main looper first means a message found on it below can only come from work
        // posted after the drop.
        shadowOf(Looper.getMainLooper()).idle();
        box.dropConnections();
        // the close has reached the app once its report waits for the main thread
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        // The loop above waits up to 10 s for such a message; if it times out, the key is still
        // sent and the test rests on the await below.
        hub.sendKey("up");
        await(() -> box.keys().size() == 1);
        assertEquals("38", box.keys().get(0));
    }

    @Test
    public void theUsersDisconnectSaysSoOnceAndStartsNoNewSearch() throws Exception {
        storage = SmartRemoteHost.newProcessOnWifi();
        MainActivity main = AppStart.main();
        SmartRemoteHost.open(main, "hot_1", "cable");
        SmartRemoteHost.pick("Living room box", box.deviceId());
        await(() -> toasted(R.string.connected_to_smart_device));
        ShadowToast.reset();

        SmartRemoteHost.disconnect(main);
        // Gives any later toast or search dialog time to appear before the checks.
        AppStart.idle(1000);
        assertNull("no new search", SmartRemoteHost.shown(SmartRemoteDialog.class));
        // The toast count was reset after connecting, so 1 here means the disconnect message was
        // shown once and not repeated.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(toasted(R.string.smart_device_disconnected));
    }
}
