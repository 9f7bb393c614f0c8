/*
 * Registers NetworkReceiver with a bare activity and adds an observer that records each reported
 * state. It then removes the network through the ConnectivityManager shadow and broadcasts the
 * connectivity change. Exactly one false state must reach the observer, and a NoConnectionDialog
 * shown afterwards must show the no-network text.
 */
package com.welvazo.generalremotelib.tools.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A dropped network reaches the screens that wait for it, and they show the no-connection dialog. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /**
     * Every state reported to the observer, in the order it arrived.
     */
    private final List<Boolean> states = new ArrayList<>();

    @Test
    public void aDroppedNetworkIsReportedAndTheDialogSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each report the observer receives is appended to states.
        NetworkObserver observer = states::add;
        NetworkReceiver.registered = false; // a screen of an earlier test may have left it registered
        NetworkReceiver.getInstance().register(activity);
        NetworkReceiver.getInstance().addObserver(observer);
        // The network is still reported as connected before the drop.
        assertTrue(NetworkReceiver.isConnected(activity));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null is how the drop is simulated.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The observer is removed and the receiver unregistered before the assertions, so a
        // failing assertion leaves no registration behind for later tests.
        NetworkReceiver.getInstance().removeObserver(observer);
        NetworkReceiver.getInstance().unregister(activity);

        assertEquals(1, states.size());
        assertFalse(states.get(0));
        // The dialog is built here directly, and the test checks only its text and that it shows.
        NoConnectionDialog dialog = new NoConnectionDialog(activity);
        dialog.show();
        assertEquals(activity.getString(R.string.no_network),
                ((TextView) dialog.findViewById(R.id.loading_dialog_text)).getText().toString());
        assertTrue(dialog.isShowing());
    }
}
