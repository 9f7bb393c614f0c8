package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.FakeHotBox;

/** The smart remote of a HOT remote: the box's server lists its set-top box, and keys reach it. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemotePresenterTest {
    private FakeHotBox box;
    private SmartRemoteController2 hub;

    @Before
    public void setUp() throws Exception {
        box = new FakeHotBox("Living room box");
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppStart.setRemoteConfig("hot_server", box.uri());
        SmartRemoteHost host = new SmartRemoteHost("cable", "HOT", "hot_1");
        hub = host.search();
        host.pick("Living room box", box.deviceId());
        await(() -> host.connected);
    }

    @After
    public void tearDown() throws Exception {
        box.close();
    }

    @Test
    public void aKeyReachesTheListedBox() throws Exception {
        hub.sendKey("up");
        await(() -> box.keys().size() == 1);
        assertEquals(Collections.singletonList("38"), box.keys());
    }

    @Test
    public void aKeyWhileTheSocketIsClosedIsSentOnReconnect() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        box.dropConnections();
        // the close has reached the app once its report waits for the main thread
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        hub.sendKey("up");
        await(() -> box.keys().size() == 1);
        assertEquals("38", box.keys().get(0));
    }
}
