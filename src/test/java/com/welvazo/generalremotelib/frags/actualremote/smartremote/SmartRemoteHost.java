package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.connectsdk.discovery.DiscoveryManager;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.SmartRemoteDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteViewCallback;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The remote screen of the smart-remote tests: an activity with an empty remote, on a Wi-Fi at 127.0.0.1. */
public class SmartRemoteHost implements ActualRemoteInterface, SmartRemoteViewCallback {
    public final Activity activity;
    private final FrameLayout group;
    private final String type;
    private final String company;
    private final String remoteId;
    public volatile boolean connected;

    public SmartRemoteHost(String type, String company, String remoteId) throws Exception {
        this.type = type;
        this.company = company;
        this.remoteId = remoteId;
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
        AppPreferences.getInstance().setLastConnectedSmartDevice(null); // no device was connected before
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
    }

    /** Ends the SSDP search that a test left running. */
    public static void stopDiscovery() {
        try {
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
    @Override public void setConnected(boolean connected) { this.connected = connected; }
    @Override public void openRemoteList() { }
    @Override public void closeRemoteList() { }

    /** Waits for the search dialog to list the device, then taps its row as a user does. */
    public void pick(String name) throws Exception {
        await(() -> list() != null && list().getAdapter().getItemCount() > 0);
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.smart_device_name_tv)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.smart_device_ip_tv)).getText().toString());
        click(row.findViewById(R.id.smart_device_container_rv));
    }

    /** Waits for the pairing dialog, types the PIN and taps its button. */
    public void enterPin(String pin) throws Exception {
        await(() -> shown(PairingDialog.class) != null);
        Dialog dialog = shown(PairingDialog.class);
        ((EditText) dialog.findViewById(R.id.input_et)).setText(pin);
        click(dialog.findViewById(R.id.end_btn_rv));
    }

    private RecyclerView list() {
        Dialog dialog = shown(SmartRemoteDialog.class);
        return dialog == null ? null : (RecyclerView) dialog.findViewById(R.id.smart_remotes_lv);
    }

    /** The latest dialog of that type that this screen shows (a screen of an earlier test may show one too). */
    private Dialog shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (type.isInstance(dialog) && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) return dialog;
        }
        return null;
    }

    /** A tap on a RippleView: its listener runs when the ripple ends. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
