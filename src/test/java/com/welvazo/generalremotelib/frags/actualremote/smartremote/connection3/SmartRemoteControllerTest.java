/*
 * Tests the Sky smart remote against a FakeSkyBox. The user picks the add-TV entry and types an
 * address into the PairingDialog. An invalid address is refused with a toast, a valid one
 * connects, and a key reaches the box as a press and a release. After connecting, the remote name
 * saved in AppPreferences is picked in a second search, which must open a second session with the
 * box. The box's port is stored beforehand as the last used Sky port, so the typed address reaches
 * this box.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.click;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.shown;
import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.FakeSkyBox;

/** The smart remote of a Sky remote: the box's address is typed in, keys reach it, and it is offered next time. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemoteControllerTest {
    private final FakeSkyBox box = new FakeSkyBox();

    /**
     * Declares the exception that the box field's initializer may throw, as Java requires of every
     * constructor.
     */
    public SmartRemoteControllerTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        box.close();
    }

    @Test
    public void connectsToTheTypedAddressThenOffersTheBoxNextTime() throws Exception {
        SmartRemoteHost host = new SmartRemoteHost("cable", "Sky", "sky_1");
        AppPreferences.getInstance().setSkyLastUsedPort(box.port()); // the port this box answers on
        SmartRemoteController2 hub = host.search();
        // The add-TV entry is picked by its localized title, with an empty address.
        host.pick(host.activity.getString(R.string.add_tv_title), "");
        await(() -> shown(PairingDialog.class) != null);
        Dialog dialog = shown(PairingDialog.class);

        ((EditText) dialog.findViewById(R.id.ip_et)).setText("127.0.0.300");
        // With a last octet of 300, above 255, the address is invalid: the click gives the
        // illegal-IP toast and no connection.
        click(dialog.findViewById(R.id.ok_tv));
        assertTrue(toasted(R.string.error_illegal_ip));
        ((EditText) dialog.findViewById(R.id.ip_et)).setText("127.0.0.1");
        click(dialog.findViewById(R.id.ok_tv));
        await(() -> host.connected);
        // The typed address opened exactly one session.
        assertEquals(1, box.sessions());

        hub.sendKey("up");
        await(() -> box.keys().size() == 2);
        // One key becomes two box messages, press and then release, with the same code.
        assertEquals(Arrays.asList("press 16", "release 16"), box.keys());

        String saved = AppPreferences.getInstance().getSkyLastRemoteName();
        // The name saved after connecting starts with sky_ and is the entry picked on the next
        // search.
        assertTrue(saved.startsWith("sky_"));
        SmartRemoteHost next = new SmartRemoteHost("cable", "Sky", "sky_1");
        next.search();
        next.pick(saved, "127.0.0.1");
        await(() -> next.connected);
        // The pick from a fresh host opens its own session, bringing the count from 1 to 2.
        assertEquals(2, box.sessions());
    }
}
