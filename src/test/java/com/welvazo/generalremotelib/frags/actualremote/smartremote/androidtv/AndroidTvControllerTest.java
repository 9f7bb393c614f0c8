package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv;

import static com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.a.b.a.discovery.DiscoveryClient;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogCallback;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog;
import com.welvazo.generalremotelib.remotes.SmartRemoteItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FakeAndroidTv;

@RunWith(RobolectricTestRunner.class)
public class AndroidTvControllerTest {

  private final FakeAndroidTv tv = new FakeAndroidTv("Bedroom TV");
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<SmartRemoteItem> items = new ArrayList<>();
  private String connectedTo;

  /**
   * Instance field initializers may throw a checked exception only if every constructor declares
   * it; this constructor exists for the tv field.
   */
  public AndroidTvControllerTest() throws Exception {}

  /** Stands for the hub: lists the devices found and shows the adapter's dialogs as the hub does. */
  private final RemoteCallback2 hub = new RemoteCallback2() {
    // Stays null until the pairing succeeds; the test waits on it and then checks the name.
    public void onRemoteConnected(String friendlyName) { connectedTo = friendlyName; }
    public void onDisconnected() {}
    public void onRemoteDiscovered(SmartRemoteItem item) { items.add(item); }
    public void showError(Integer messageRes, String message) {}
    // Shows a real PairingDialog so the test can type the code into it and press its button.
    public void onDialogAction(DialogActions action) {
      new PairingDialog(activity, action, new DialogCallback() {
        public void onDialogShown() {}
        public void onDialogDismissed() {}
      }).show();
    }
    public void onNameEntered(String name) {}
    public void onAdapterDone() {}
    public Context getContext() { return activity; }
    public void onStopRequested() {}
    public void cancelTimeout() {}
  };

  @After
  public void tearDown() throws Exception {
    tv.close();
  }

  @Test
  public void findsPairsAndSendsKeysTextAndApps() throws Exception {
    AndroidTvController adapter = new AndroidTvController();
    adapter.setCallback(hub);
    adapter.start(activity);
    // Robolectric's NSD manager keeps the listeners the controller registered, so the test can
    // call them directly.
    ShadowNsdManager nsd = Shadow.extract(activity.getSystemService(Context.NSD_SERVICE));
    NsdServiceInfo service = new NsdServiceInfo();
    service.setServiceName("Bedroom TV");
    service.setServiceType(DiscoveryClient.SERVICE_TYPE);
    // Only the first discovery listener for the service type is fed, and start must already have
    // registered it.
    nsd.getDiscoveryListeners(DiscoveryClient.SERVICE_TYPE).get(0).onServiceFound(service);
    // The controller asks for resolution on its own; once a resolve listener exists for this
    // service, the result can be delivered to it.
    await(() -> nsd.getResolveListeners(service) != null);
    NsdServiceInfo resolved = new NsdServiceInfo();
    resolved.setServiceName("Bedroom TV");
    resolved.setServiceType(DiscoveryClient.SERVICE_TYPE);
    // Resolution points at loopback and the TV's actual port, so the connection reaches the test's
    // TV.
    resolved.setHost(InetAddress.getByName("127.0.0.1"));
    resolved.setPort(tv.getPort());
    nsd.getResolveListeners(service).get(0).onServiceResolved(resolved);
    await(() -> items.size() == 1);

    items.get(0).connect();
    // The dialog and the code arrive separately, the dialog through the hub callback and the code
    // from the TV, so both are awaited.
    await(() -> ShadowDialog.getLatestDialog() != null && tv.getCode() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    ((EditText) dialog.findViewById(R.id.input_et)).setText(tv.getCode());
    // Submitting the code; idling the main looper for 300 ms lets work posted by the dialog run
    // before the wait for the connection.
    dialog.findViewById(R.id.end_btn_rv).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    await(() -> connectedTo != null);
    assertEquals("Bedroom TV", connectedTo);

    adapter.sendKey("up");
    adapter.sendKey("a");
    adapter.sendKey("netflix");
    // Three sends give four commands: "up" yields two key commands with the same code, first 0
    // then 1, "a" goes as text, and "netflix" becomes an intent.
    await(() -> tv.commands().size() == 4);
    assertEquals(Arrays.asList("key 19 0", "key 19 1", "text a 0"), tv.commands().subList(0, 3));
    String launch = tv.commands().get(3);
    // The launch line is matched by pattern and passed as the failure message, so a mismatch shows
    // the actual command.
    assertTrue(launch, launch.matches("intent .*com\\.netflix\\.mediaclient.*"));
  }
}
