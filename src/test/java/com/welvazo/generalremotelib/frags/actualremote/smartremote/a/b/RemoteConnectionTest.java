/*
 * Drives RemoteConnection against a FakeTvBoxServer on the loopback address. The test covers four
 * steps: discovery through the box's announcements, connecting to the first box found, sending a
 * key and text, and the dialog shown when the box refuses the keyboard. The anonymous
 * RemoteCallback records found devices and a connected flag, which the test polls with await. Its
 * getIpAddress returns the first found device's IP, so connectToLastHost only works after
 * discovery has filled the list. The server is stopped after every test.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.a.b;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogCallback;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FakeTvBoxServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConnectionTest {

  private final FakeTvBoxServer box = new FakeTvBoxServer();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<DiscoveredDevice> found = new ArrayList<>();
  /**
   * Set by onConnected and cleared by onDisconnected; the test polls it after connectToLastHost
   * and never resets it itself.
   */
  private boolean connected;

  /** Stands for the TV-box adapter: keeps the box found and shows dialogs as the hub does. */
  private final RemoteCallback adapter = new RemoteCallback() {
    public String getTitle() { return ""; }
    public String getSubtitle() { return null; }
    public void onDeviceReady() {}
    public void onDeviceFound(DiscoveredDevice device) { found.add(device); }
    // Shows a real PairingDialog for each dialog action, so the test can later reach it through
    // ShadowDialog.getLatestDialog.
    public void onDialogAction(DialogActions actions) {
      new PairingDialog(activity, actions, new DialogCallback() {
        public void onDialogShown() {}
        public void onDialogDismissed() {}
      }).show();
    }
    public void onConnected() { connected = true; }
    public void onDisconnected() { connected = false; }
    public void onSearchEnded() {}
    public void onConnectionFailed(Integer code, String message) {}
    public Context getContext() { return activity; }
    // Returns null until discovery has added a device; the connection step reads its address from
    // here, so the order of the test matters.
    public String getIpAddress() { return found.isEmpty() ? null : found.get(0).getIp(); }
    public String getDeviceFriendlyName() { return ""; }
    public void showPairingDialog() {}
    public void showLoading() {}
    public void restartSearch() {}
  };

  @After
  public void tearDown() throws Exception {
    // Runs after each test whether it passed or failed, so the server started in the test is
    // always stopped.
    box.stop();
  }

  @Test
  public void findsTheBoxSendsKeysAndTextAndShowsTheKeyboardDialog() throws Exception {
    box.startAndWait();
    RemoteConnection connection = new RemoteConnection(adapter);
    connection.startDiscovery(activity);
    // The listening thread binds its port a little later, so the box announces until heard.
    await(() -> {
      box.announce("Nvidia");
      return !found.isEmpty();
    });
    // A second announcement after the first was heard, then a pause and a drained main looper,
    // give a duplicate report time to arrive; the size check of 1 below then shows the same box is
    // listed once.
    box.announce("Nvidia");
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    // Discovery is stopped before the assertions, so no later announcement can change the list
    // while it is checked.
    connection.stopDiscovery();
    assertEquals(1, found.size());
    assertEquals("Nvidia", found.get(0).getFriendlyName());
    assertEquals("127.0.0.1", found.get(0).getIp());

    connection.connectToLastHost();
    await(() -> connected);
    // The boolean selects how the value is sent: the server records "24" sent with false as key24
    // and "a" sent with true as plain a, which is what the assertion below compares.
    connection.sendKey("24", false);
    connection.sendKey("a", true);
    // Sending is asynchronous, so the test waits for both messages before comparing their order.
    await(() -> box.received().size() == 2);
    assertEquals(Arrays.asList("key24", "a"), box.received());

    box.refuseKeyboard();
    // The refusal reaches the app over the connection and the dialog is shown later through
    // onDialogAction, hence the wait.
    await(() -> ShadowDialog.getLatestDialog() != null);
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
    connection.disconnect();
  }
}
