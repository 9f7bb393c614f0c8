/*
 * Test helpers that start the main activity under Robolectric with a catalogue read from a local
 * folder, then drive it to the point a test needs. open builds a RemoteManager whose storage comes
 * from the catalogue resources and the folder, puts it in the static field the app reads, builds
 * the activity, and only then registers the activity as listener and starts storage. awaitDrawer
 * polls until the menu controller has a drawer, and enterRemote downloads one remote and opens it.
 * All waiting advances the main looper through idle, so posted main-thread work and delayed
 * messages run.
 */
package com.welvazo.generalremotelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valderen.android.storage.DirectoryFileStorage;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.sync.RemoteStorageManager;
import com.valderen.task.Task2;
import com.welvazo.generalremotelib.billing.BillingManager;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The main screen as the app starts it, on the sample catalogue's files. */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * Advances the main looper's clock by millis, running every task and delayed message that
     * falls due within that window.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Terms accepted, the catalogue synced into the folder; returns once the drawer is built. */
    public static MainActivity open(File folder) throws Exception {
        // Singletons outlive a test: the billing client must be one of this test's app.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        // Consent is stored before the activity is built, so its startup already sees the terms
        // accepted.
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        final DirectoryFileStorage store = new DirectoryFileStorage(folder);
        // The supplier completes its task before returning it, so the storage manager is already
        // there when the manager asks for it.
        RemoteManager catalogue = new RemoteManager(() -> {
            Task2.Completer<RemoteStorageManager> completer = Task2.create();
            completer.complete(new RemoteStorageManager(AppStart::catalogue, AppStart.CATALOGUE_INDEX, store, null));
            return completer.task;
        });
        // The static must hold this manager before buildActivity, because the activity can read it
        // during setup.
        ReflectionHelpers.setStaticField(com.welvazo.generalremotelib.tools.RemoteManager.class, "manager", catalogue);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listener and base path are set only after setup, when the activity exists, and
        // startStorage comes last so its callbacks reach a ready activity.
        catalogue.setListener(activity);
        catalogue.setBasePath("en");
        catalogue.startStorage();
        awaitDrawer(activity);
        return activity;
    }

    /** Waits for the main screen's drawer, which is built once the catalogue is there. */
    public static void awaitDrawer(MainActivity activity) throws InterruptedException {
        // At most 1000 rounds of a 10 ms real sleep, for background work, and a 10 ms looper idle,
        // for main-thread callbacks: about 10 seconds before giving up, ending early once the
        // drawer exists.
        for (int i = 0; i < 1000 && activity.getMenuController().getDrawer() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Fails the test with this message when the loop ran out without a drawer.
        assertNotNull("drawer built", activity.getMenuController().getDrawer());
    }

    /** Downloads the remote optoma_1 and opens it, as a pick in the catalogue does. */
    public static void enterRemote(MainActivity activity) throws Exception {
        // Capacity one, for the single result of the download callback; add throws if the queue is
        // already full.
        BlockingQueue<Boolean> downloaded = new ArrayBlockingQueue<>(1);
        activity.getRemoteManager().startDownload("optoma_1", downloaded::add, new ProgressDialogController(activity), "Downloading");
        // Waits up to 10 seconds; poll returns null on timeout, which fails this check just as a
        // false result does.
        assertEquals(Boolean.TRUE, downloaded.poll(10, TimeUnit.SECONDS));
        idle(500);
        // Index 0 and the cable type are passed as a catalogue pick passes them to onRemoteChosen,
        // and only after the download has finished.
        activity.onRemoteChosen(RemotesFactory.createRemoteObj("optoma_1", "cable", 0));
        idle(500);
    }
}
