/*
 * Test host for smart-remote code, used in two ways. As an instance, it implements
 * ActualRemoteInterface and SmartRemoteViewCallback over a bare activity with an empty
 * FrameLayout, so search() can build a SmartRemoteController2 without the app's screen. Its static
 * helpers drive the real app: open downloads and shows a remote, while tap, disconnect, pick and
 * enterPin act as a user would. The static screen field ties these together, because shown()
 * returns only dialogs whose context wraps the activity set last by the constructor or by open.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.connectsdk.discovery.DiscoveryManager;
import com.github.clans.fab.FloatingActionButton;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.DisconnectDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteViewCallback;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import standin.S3Server;

/**
 * The remote screen of the smart-remote tests: an activity with an empty remote, on a Wi-Fi at 127.0.0.1; and the
 * user's steps on the app's own remote screen and its smart-remote dialogs.
 */
public class SmartRemoteHost implements ActualRemoteInterface, SmartRemoteViewCallback {
    public final Activity activity;
    private final FrameLayout group;
    private final String type;
    private final String company;
    private final String remoteId;
    /**
     * volatile, so a change made on another thread is seen by a test that polls it.
     */
    public volatile boolean connected;
    /** The screen of the running test: the host's activity, or the app's screen that a remote was opened on. */
    private static Activity screen;

    public SmartRemoteHost(String type, String company, String remoteId) throws Exception {
        this.type = type;
        this.company = company;
        this.remoteId = remoteId;
        // Binds preferences to the application first, since the next line and the controller both
        // read them.
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        AppPreferences.getInstance().setLastConnectedSmartDevice(null); // no device was connected before
        // Wi-Fi is set before the activity is built, so the activity starts already on the
        // network.
        onWifi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
        // From here on, shown() looks only for dialogs of this activity.
        screen = activity;
    }

    /** The app in a new process, its terms accepted, on the Wi-Fi below, with the stand-in storage (returned). */
    public static S3Server newProcessOnWifi() throws Exception {
        AppStart.newProcess();
        S3Server storage = AppStart.storage();
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        onWifi();
        return storage;
    }

    /** The phone is on a Wi-Fi network at 127.0.0.1, where the stand-in TVs answer. */
    public static void onWifi() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // COMPLETED makes the network count as fully connected, not just associated.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setSSID("loopback");
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        // Installed as the WifiManager's connection info, where the app reads the current network.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Downloads the remote from the sample catalogue and opens its screen in the app, as a user chooses it. */
    public static void open(MainActivity main, String remoteId, String category) {
        // Set first, so dialogs opened during this download and open are found by shown().
        screen = main;
        // Capacity 1, since the download callback reports a single result.
        BlockingQueue<Boolean> downloaded = new ArrayBlockingQueue<>(1);
        main.getRemoteManager().startDownload(remoteId, downloaded::add, new ProgressDialogController(main), "Downloading");
        // Polls up to 300 times at 20 ms, about 6 s of app time, and stops as soon as a result
        // arrives.
        for (int i = 0; i < 300 && downloaded.isEmpty(); i++)
            AppStart.idle(20);
        // peek returns null when nothing arrived, so a timed-out download fails here just like a
        // false result.
        assertEquals(Boolean.TRUE, downloaded.peek());
        // The remote is opened only after its files are in place, and the 800 ms idle lets the
        // screen build.
        main.onRemoteChosen(RemotesFactory.createRemoteObj(remoteId, category, 0));
        AppStart.idle(800);
    }

    /** A short tap in the middle of the key on the open remote's image, as a finger does it. */
    public static void tap(MainActivity main, String key) {
        ActualRemoteFrag screen = main.getFragmentNavigator().getActualRemoteFragment();
        RemoteInteractiveView view = screen.getRemoteView().getRemoteView();
        RectF bounds = null;
        // The layout is found by the open screen's device name, so this works for whichever remote
        // is showing. If no button matches, bounds stays null and dispatching throws.
        for (RemoteInteractiveView.Button button : main.getRemoteManager().openRemote(screen.fetchDeviceName()).getConfig().getButtons()) {
            if (button.id.equals(key)) bounds = ReflectionHelpers.callInstanceMethod(button, "getBounds");
        }
        // Maps image pixels to view pixels, as in RemoteScreenTest's press.
        float scale = view.getWidth() / (float) view.getDrawable().getIntrinsicWidth();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX() * scale, bounds.centerY() * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX() * scale, bounds.centerY() * scale, 0));
        AppStart.idle(400);
    }

    /** The user leaves the connected device from the remote's floating menu (Disconnect) and confirms. */
    public static void disconnect(MainActivity main) {
        // The floating menu lives in the touch pad group, and menuItem searches it by label.
        View item = menuItem(main.getFragmentNavigator().getActualRemoteFragment().fetchTouchPadGroup(), "Disconnect");
        assertNotNull("Disconnect in the floating menu", item);
        item.performClick();
        AppStart.idle(300);
        // exit_tv confirms the disconnect; if the dialog is not showing, shown() returns null and
        // this line throws.
        shown(DisconnectDialog.class).findViewById(R.id.exit_tv).performClick();
        AppStart.idle(300);
    }

    private static View menuItem(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Children are searched depth-first and the first match is returned; the result is
            // null when no FloatingActionButton carries that label.
            if (child instanceof FloatingActionButton && label.equals(((FloatingActionButton) child).getLabelText())) return child;
            View inside = child instanceof ViewGroup ? menuItem((ViewGroup) child, label) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /** Ends the SSDP search that a test left running. */
    public static void stopDiscovery() {
        try {
            // stop throws IllegalStateException when discovery never started, which is the usual
            // case in tests that opened no smart remote.
            DiscoveryManager.getInstance().stop();
        } catch (IllegalStateException notStarted) {
            // no search ran
        }
    }

    @Override public Activity fetchActivity() { return activity; }
    @Override public Context fetchContext() { return activity; }
    @Override public String fetchDeviceName() { return remoteId; }
    @Override public String fetchCompany() { return company; }
    @Override public String fetchDeviceType() { return type; }
    @Override public ViewGroup fetchTouchPadGroup() { return group; }
    /**
     * The only callback that keeps state; the others answer from the constructor's values or do
     * nothing.
     */
    @Override public void setConnected(boolean connected) { this.connected = connected; }
    @Override public void openRemoteList() { }
    @Override public void closeRemoteList() { }

    /** The smart-remote hub of the screen, with the adapters of this remote's type and company, searching. */
    public SmartRemoteController2 search() {
        // Adapters are chosen by type and company, so the search finds only devices those adapters
        // handle.
        SmartRemoteController2 hub = new SmartRemoteController2(
                SmartAdapterRegistry.SmartAdapterFactory.createAdapters(type, company), this);
        hub.startSearch();
        return hub;
    }

    /** Waits for the search dialog to list the device, then taps its row as a user does. */
    public static void pick(String name) throws Exception {
        pick(name, "127.0.0.1");
    }

    /** The same, for a row that shows the given address. */
    public static void pick(String name, String ip) throws Exception {
        await(() -> row(name) != null);
        View row = row(name);
        // The shown address is checked first, so a device listed at any other address fails the
        // pick.
        assertEquals(ip, ((TextView) row.findViewById(R.id.smart_device_ip_tv)).getText().toString());
        // Clicks the row's container, and click() waits out the ripple so the selection has run
        // when this returns.
        click(row.findViewById(R.id.smart_device_container_rv));
    }

    public static View row(String name) {
        RecyclerView list = list();
        if (list == null) return null;
        // RecyclerView creates its child views only during layout, so the list is measured and
        // laid out at 1000 × 1000 before its children are read. Rows that do not fit in that size
        // are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.smart_device_name_tv);
            if (name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits for the pairing dialog, types the PIN and taps its button. */
    public static void enterPin(String pin) throws Exception {
        // The pairing dialog opens asynchronously after the pick, hence the wait.
        await(() -> shown(PairingDialog.class) != null);
        Dialog dialog = shown(PairingDialog.class);
        ((EditText) dialog.findViewById(R.id.input_et)).setText(pin);
        // Goes through click() so the button's listener has run by the time this returns.
        click(dialog.findViewById(R.id.end_btn_rv));
    }

    private static RecyclerView list() {
        Dialog dialog = shown(SmartRemoteDialog.class);
        // null when this screen shows no search dialog, which row() treats as the device not being
        // listed yet.
        return dialog == null ? null : (RecyclerView) dialog.findViewById(R.id.smart_remotes_lv);
    }

    /** The latest dialog of that type that the test's screen shows (a screen of an earlier test may show one too). */
    public static Dialog shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans newest first, so the latest matching dialog is returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (type.isInstance(dialog) && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) return dialog;
        }
        return null;
    }

    /** Whether the app showed that string as a toast (UiUtils.showToast pads the text with a space each side). */
    public static boolean toasted(int text) {
        // The text must match exactly, padding included, against toasts shown since the last
        // ShadowToast.reset.
        return ShadowToast.showedToast(" " + RuntimeEnvironment.getApplication().getString(text) + " ");
    }

    /** A tap on a RippleView: its listener runs when the ripple ends. */
    public static void click(View view) {
        view.performClick();
        // 300 ms of looper time covers the ripple, so the listener has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is measured in wall-clock time, not looper time, so work on other threads
        // gets real time to finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idles the main looper between checks so callbacks posted by other threads run and
            // can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            // The 10 ms sleep gives other threads time between polls.
            Thread.sleep(10);
        }
    }
}
