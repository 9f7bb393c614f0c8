/*
 * Shared setup for tests that start the app. newProcess() resets the static singletons of the app
 * and its libraries so that each test starts as a new process; the exception is the preferences,
 * which are kept unless the app now hands back a different preferences object. storage() starts an
 * S3Server on the sample catalogue and points the app's remote config at it. launch(), next() and
 * main() build activities from the intents the app started, and idle() gives its threads real
 * time. catalogue() and withText() read catalogue files and find views.
 */
package com.zalnotor.projector_optoma_remotes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.connectsdk.discovery.DiscoveryManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valderen.ir.Transmitter;
import com.valderen.task.Task2;
import com.welvazo.generalremotelib.RemoteRepository;
import com.welvazo.generalremotelib.billing.BillingManager;
import com.welvazo.generalremotelib.config.RemoteManagerHolder;
import com.welvazo.generalremotelib.config.TvRemoteHelper;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.ir.HeadphoneMonitor;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityResumeHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityStopHandler;
import com.welvazo.generalremotelib.tools.RemoteManager;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.dialogs.DialogManager;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;
import com.welvazo.generalremotelib.tools.network.WifiChangeReceiver;
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import standin.S3Server;

/**
 * The app started as Android starts it (App, then the launcher activity), against the stand-in
 * cloud storage holding the sample catalogue.
 */
public final class AppStart {
    /** The sample catalogue (stubs/catalogue) and its index's key. */
    public static final File CATALOGUE = new File("../stubs/catalogue");
    /**
     * The key of the catalogue's index file, under the catalogue bucket.
     */
    public static final String CATALOGUE_INDEX = "com.zalnotor.projector_optoma_remotes.xml";

    private AppStart() {
    }

    /**
     * What the last test's process kept in its singletons is dropped, as a new process would.
     */
    public static void newProcess() {
        // Static fields are cleared through reflection, because no API is shown that resets them.
        // A null instance is made again by the app's next use.
        ReflectionHelpers.setStaticField(RemoteManager.class, "manager", null);
        ReflectionHelpers.setStaticField(RemoteManager.class, "sInitialized", false);
        ReflectionHelpers.setStaticField(RemoteManagerHolder.class, "manager", null);
        ReflectionHelpers.setStaticField(RemoteManagerHolder.class, "eventSourceFactory", null);
        ReflectionHelpers.setStaticField(TvRemoteHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(RemoteRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(IrHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(IrHandler.class, "irEnabled", true);
        IrHandler.setExternalIrDetected(false);
        ReflectionHelpers.setStaticField(HeadphoneMonitor.class, "headphonesPlugged", false);
        ReflectionHelpers.setStaticField(Transmitter.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkReceiver.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getField(FirebaseRemoteConfig.getInstance(), "active").clear();
        ReflectionHelpers.setStaticField(DialogManager.class, "dialogs", null);
        NetworkReceiver.registered = false;
        ReflectionHelpers.setStaticField(WifiChangeReceiver.class, "registered", false);
        ActivityStopHandler.setStopped(false);
        ActivityResumeHandler.setPendingExit(false);
        ActivityResumeHandler.setPendingRefresh(false);
        BaseFragment.ready = false;
        // A running DiscoveryManager is stopped before it is dropped, so its discovery does not
        // keep running next to the one the new process starts.
        DiscoveryManager discovery = ReflectionHelpers.getStaticField(DiscoveryManager.class, "instance");
        if (discovery != null)
            discovery.stop();
        ReflectionHelpers.setStaticField(DiscoveryManager.class, "instance", null);
        // The app's start initialises the preferences only once per process.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences current = app.getSharedPreferences(AppSharedPrefs.getInstance().getSharedPrefsName(), 0);
        // Identity check: the preferences are set up again only when AppPreferences holds a
        // different object than the application now returns for that name; otherwise the kept
        // instance, and what it stored, stays.
        if (ReflectionHelpers.getStaticField(AppPreferences.class, "prefs") != current) {
            ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
            AppPreferences.getInstance().init(app);
        }
    }

    /**
     * The stand-in storage on a free port, with the app's remote config pointing at it.
     */
    public static S3Server storage() throws IOException {
        // Port 0 lets the server take any free port; its endpoint then goes into the remote config
        // under storage_endpoint.
        S3Server server = new S3Server(CATALOGUE, 0);
        setRemoteConfig("storage_endpoint", server.endpoint());
        return server;
    }

    /**
     * A file of the sample catalogue by its storage key ("{s2}..." in the assets bucket, else the catalogue's), as
     * the storage serves it.
     */
    public static Task2<InputStream> catalogue(String key) {
        // "{s2}logo.png" is read from remotes-assets/logo.png, and "x.xml" from
        // remotes-catalogue/x.xml, both under CATALOGUE.
        String path = key.startsWith("{s2}") ? "remotes-assets/" + key.substring(4) : "remotes-catalogue/" + key;
        try {
            Task2.Completer<InputStream> completer = Task2.create();
            // The stream is handed open to the task, so whoever reads the task must close it. A
            // missing file gives a failed task instead of an exception.
            completer.complete(new FileInputStream(new File(CATALOGUE, path)));
            return completer.task;
        } catch (FileNotFoundException e) {
            return Task2.failed(e);
        }
    }

    /**
     * A value of the app's remote config on this device, made current.
     */
    public static void setRemoteConfig(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before fetch and activateFetched
        // are called.
        app.getSharedPreferences(FirebaseRemoteConfig.PREFS_NAME, 0).edit().putString(key, value).commit();
        FirebaseRemoteConfig.getInstance().fetch();
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    /**
     * Time passes for real, for the app's loading threads, and the main thread runs what they post.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass moves the looper clock 20 ms and sleeps 10 ms for real, so the looper
            // clock runs ahead of real time about twofold.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The launcher activity, started as Android starts it; returns the activity it started.
     */
    public static Activity launch() {
        Robolectric.buildActivity(InitialRoutingActivity.class).setup();
        // The most recent start is taken as the screen on top.
        Intent top = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // what it started beneath that screen is made only when back leads to it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return build(top);
    }

    /**
     * Builds and shows the activity the app started last.
     */
    public static Activity next() {
        return build(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity build(Intent intent) {
        // Fails the test when nothing was started.
        assertNotNull("an activity was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The main screen from the launcher, once its first screen is shown.
     */
    public static MainActivity main() {
        MainActivity activity = (MainActivity) launch();
        // Waits up to 300 rounds of 20 ms for a fragment to be shown, then 300 ms more so its
        // loading can finish, and asserts the screen appeared.
        for (int i = 0; i < 300 && activity.getCurrentFragmentTag() == null; i++)
            idle(20);
        idle(300);
        assertNotNull("first screen shown", activity.getCurrentFragmentTag());
        return activity;
    }

    /**
     * The shown view under root with this text.
     */
    public static View withText(View root, String text) {
        // Like AppRunner's find, but by text only; it searches depth-first, skips hidden subtrees
        // and returns the first match or null.
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
