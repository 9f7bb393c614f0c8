/*
 * Runs the whole app through AppStart and MainActivity against a FakeAppleTv and the S3Server
 * returned by newProcessOnWifi, with IR sends recorded by the RecordingIrEmitter shadow. The
 * shared path is pair(): open the remote, pick the TV, see the refused login and the explaining
 * dialog, then pair on the TV and wait for the connected toast. One test checks that keys go to
 * the TV until Disconnect and to IR after it. The other starts a new process and checks that the
 * last Apple TV logs in with no new refusal. Every MainActivity started is kept so tearDown can
 * close its adapter's mDNS.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.tap;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.RecordingIrEmitter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener;

import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FakeAppleTv;
import standin.S3Server;

/**
 * The smart remote of the Apple TV remote in the app: the TV is listed under its name, refused until the user pairs it
 * on the TV, then in control until the user's Disconnect; the next start logs in again by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingIrEmitter.class)
public class AppleTvRemoteTest {
    private S3Server storage;
    private FakeAppleTv tv;
    /**
     * Every screen started in a test, so that tearDown reaches each screen's adapter.
     */
    private final List<MainActivity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        storage = SmartRemoteHost.newProcessOnWifi();
        tv = new FakeAppleTv("5E2A7C91D04B3F68", "Bedroom Apple TV");
        // The emitter's list is static, so it is cleared before each test.
        RecordingIrEmitter.sent.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Each screen's mDNS is closed before the TV and the storage server go away.
        for (MainActivity main : screens) closeMdns(main);
        tv.close();
        storage.close();
    }

    /** Each screen's Apple TV adapter has its own mDNS, which ends with the app's process. */
    private static void closeMdns(MainActivity main) throws Exception {
        // Reads the private smartRemoteManager of the remote fragment and its adapters list by
        // reflection; the cast below requires the Apple TV adapter to be first.
        SmartRemoteController2 hub = ReflectionHelpers.getField(main.getFragmentNavigator().getActualRemoteFragment(), "smartRemoteManager");
        List<DeviceConnectListener<?>> adapters = ReflectionHelpers.getField(hub, "adapters");
        AppleTvRemote adapter = (AppleTvRemote) adapters.get(0);
        // The mDNS is closed only when the adapter has a local address; with none, nothing is
        // closed.
        if (adapter.getLocalAddress() != null) adapter.getJmDns().close();
    }

    private MainActivity start() {
        MainActivity main = AppStart.main();
        screens.add(main);
        return main;
    }

    /** Opens the remote, picks the TV and pairs it on the TV. */
    private MainActivity pair() throws Exception {
        MainActivity main = start();
        SmartRemoteHost.open(main, "apple_tv_1", "tv_box");
        SmartRemoteHost.pick("Bedroom Apple TV");

        // not paired yet: the login is refused, the app offers itself for pairing and says how
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.explain_tv) != null);
        // So far exactly one login, the refused one, and no connected toast.
        assertEquals(Collections.singletonList("refused"), tv.logins());
        assertFalse(toasted(R.string.connected_to_smart_device));

        // Pairs on the TV under the name the app gives itself, with PIN 1234; the app's next login
        // is then accepted without any user action.
        tv.pair(DeviceNameKt.getDeviceName(), "1234");
        await(() -> toasted(R.string.connected_to_smart_device));
        assertEquals(Arrays.asList("refused", "accepted"), tv.logins());
        return main;
    }

    @Test
    public void refusedBeforePairingThenLogsInAndSendsKeys_untilDisconnectGivesTheKeysBackToIr() throws Exception {
        MainActivity main = pair();
        // Each tap is awaited before the next, so the commands are recorded in tap order; "play"
        // reaches the TV as playpause.
        tap(main, "up");
        await(() -> tv.commands().size() == 1);
        tap(main, "play");
        await(() -> tv.commands().size() == 2);
        assertEquals(Arrays.asList("up", "playpause"), tv.commands());

        // After Disconnect the same tap goes out by IR: one IR send, and the TV still has only its
        // two commands.
        SmartRemoteHost.disconnect(main);
        tap(main, "up");
        assertEquals(1, RecordingIrEmitter.sent.size());
        assertEquals(2, tv.commands().size());
    }

    @Test
    public void theNextStartLogsInToTheLastAppleTvByItself() throws Exception {
        // The first process's mDNS is closed before the new process, as a real process end would
        // close it, and the toast log is reset so the wait below sees only the new connection's
        // toast.
        closeMdns(pair());
        ShadowToast.reset();
        AppStart.newProcess();
        // the reconnect dialog's looping animation would run Robolectric's clock past the search's timeout
        ShadowChoreographer.setPaused(true);
        start(); // the app opens the last remote again
        // paused, a frame runs only as the clock moves, and until then the layout it owes holds back the main
        // thread's messages (the TV found): the clock moves here with real time, as on the phone
        await(() -> {
            // Each round moves the main looper's clock by 10, then checks for the connected toast.
            AppStart.idle(10);
            return toasted(R.string.connected_to_smart_device);
        });
        // The restart logged in without a new pairing, so only the refusal from pair() is present.
        assertEquals("no new pairing", 1, Collections.frequency(tv.logins(), "refused"));
    }
}
