/*
 * Checks a smart remote that needs the viewer's approval on the TV. On the first connection the
 * test waits until the test TV asks, then approves or denies. Approval stores a token in
 * AppPreferences, and a later connection reuses it without asking. host() creates the TV and its
 * SSDP advertisement only once per test, so a second host in the same test reaches the same TV,
 * with the same recorded keys and tokens. open() keeps the controller in the field so tearDown can
 * suspend it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.FakeSamsungTv;
import standin.FakeSsdp;

/** The smart remote of a Samsung remote: the viewer allows the phone on the TV once, the token lets it in later. */
@RunWith(RobolectricTestRunner.class)
public class SamsungTest {
    private FakeSsdp ssdp;
    private FakeSamsungTv tv;
    private SmartRemoteController2 hub;

    @Before
    public void setUp() {
        AppStart.newProcess();
    }

    /**
     * Each call builds a new host, but the TV is built only on the first call, when the tv field
     * is still null. On later calls in the same test, withTls has no effect.
     */
    private SmartRemoteHost host(boolean withTls) throws Exception {
        if (tv == null) {
            ssdp = new FakeSsdp();
            tv = new FakeSamsungTv("Living room Samsung", withTls);
            ssdp.advertise(DLNAService.SEARCH_TARGET, tv.location());
        }
        return new SmartRemoteHost("tv", "Samsung", "samsung_1");
    }

    /**
     * Only the latest controller is kept in the field, so tearDown suspends only the last one
     * opened. A test that opens two controllers suspends the first one itself.
     */
    private SmartRemoteController2 open(SmartRemoteHost host) throws Exception {
        hub = host.search();
        host.pick("Living room Samsung");
        return hub;
    }

    @After
    public void tearDown() {
        if (hub != null) hub.suspendRemote(); // the screen closes
        SmartRemoteHost.stopDiscovery();
        ssdp.close();
        tv.close();
    }

    @Test
    public void allowedOnceThenReconnectsWithTheTokenAndSendsKeys() throws Exception {
        SmartRemoteHost host = host(true);
        // Clearing the stored token makes the TV ask, rather than letting in a token left by an
        // earlier test.
        AppPreferences.getInstance().setSamsungNewToken(null);
        SmartRemoteController2 hub = open(host);
        await(tv::asking);
        tv.approve();
        await(() -> host.connected);
        // The TV has issued exactly one token, and the app stored that same token.
        assertEquals(tv.tokens(), Collections.singleton(AppPreferences.getInstance().getSamsungNewToken()));
        hub.sendKey("vole+");
        await(() -> tv.keys().size() == 1);
        // Suspended before the second host opens, as happens when the screen closes.
        hub.suspendRemote(); // the screen closes

        SmartRemoteHost again = host(true); // the TV lets the stored token in without asking
        SmartRemoteController2 second = open(again);
        await(() -> again.connected);
        second.sendKey("home");
        await(() -> tv.keys().size() == 2);
        assertEquals(Arrays.asList("KEY_VOLUP", "KEY_HOME"), tv.keys());
        // There is still one token, so the reconnect used the stored token instead of getting a
        // new one.
        assertEquals(1, tv.tokens().size());
    }

    @Test
    public void aDeniedPhoneIsToldTheTvBlocksIt() throws Exception {
        SmartRemoteHost host = host(true);
        AppPreferences.getInstance().setSamsungNewToken(null);
        open(host);
        await(tv::asking);
        tv.deny();
        // A denial ends with the cannot-connect toast, and then a dialog explains that the TV
        // blocks the phone.
        await(() -> toasted(R.string.error_cant_connect_smart_remote));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds one root layout, and the message text is that layout's
        // first child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(dialog.isShowing() && ((TextView) content.getChildAt(0)).getText().toString().contains("blocks this phone"));
        assertFalse(host.connected);
    }

    @Test
    public void anOlderTvIsReachedOnThePlainPort() throws Exception {
        // There is no token reset and no approval step here, yet the host still connects.
        SmartRemoteHost host = host(false);
        SmartRemoteController2 hub = open(host);
        await(() -> host.connected);
        hub.sendKey("mutee");
        await(() -> tv.keys().size() == 1);
        assertEquals(Collections.singletonList("KEY_MUTE"), tv.keys());
    }
}
