/*
 * Builds a RemoteManager whose storage provider returns a completed Task2 holding a
 * RemoteStorageManager. That manager loads files through the files Loader and writes them into a
 * DirectoryFileStorage in a temporary folder. setUp starts storage and waits for onManagerChanged,
 * so each test begins with the catalogue already synced. The tests then check what was stored,
 * what names and files the manager resolves, and how a download ends. Downloads report through a
 * one-slot queue, and roku_1's package is replaced by image bytes so its download fails.
 */
package com.valderen.remotemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valderen.android.request.Loader;
import com.valderen.android.storage.DirectoryFileStorage;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.sync.RemoteStorageManager;
import com.valderen.remotemanager.ui.RemoteViewController;
import com.valderen.task.Task2;
import com.valderen.util.StreamUtils;
import com.zalnotor.projector_optoma_remotes.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The sample catalogue synced from its files into a DirectoryFileStorage, then a remote downloaded. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The sample catalogue's files, where roku_1's package comes back as an image (a broken download). */
    private final Loader<InputStream> files = key -> AppStart.catalogue(key.replace("remotes/roku_1.zip", "assets/tv.png"));
    /**
     * Counted down by the listener's onManagerChanged; calls after the first leave it at zero.
     */
    private final CountDownLatch synced = new CountDownLatch(1);
    private DirectoryFileStorage store;
    private RemoteManager manager;

    @Before
    public void syncCatalogue() throws Exception {
        store = new DirectoryFileStorage(tmp.getRoot());
        manager = new RemoteManager(new RemoteManager.StorageProvider() {
            @Override
            public Task2<RemoteStorageManager> getStorage() {
                // The task is completed before it is returned, so the RemoteStorageManager is
                // ready whenever startStorage asks for it.
                Task2.Completer<RemoteStorageManager> completer = Task2.create();
                completer.complete(new RemoteStorageManager(files, AppStart.CATALOGUE_INDEX, store, null));
                return completer.task;
            }
        });
        // The listener is set before startStorage, so the sync's onManagerChanged reaches the
        // latch.
        manager.setListener(listener);
        manager.setBasePath("en");
        manager.startStorage();
        // Setup fails with this message if the sync does not report within 10 s.
        assertTrue("catalogue synced", synced.await(10, TimeUnit.SECONDS));
    }

    /**
     * This field is initialised when the test instance is built, before syncCatalogue runs, even
     * though it is declared below it.
     */
    private final RemoteManager.Listener listener = new RemoteManager.Listener() {
        @Override
        public void onManagerChanged(RemoteStorageManager m) {
            synced.countDown();
        }

        @Override
        public void onAttached() {
        }

        @Override
        public void onViewAction(boolean active, RemoteViewController.RemoteSelectionListener callback) {
        }
    };

    @Test
    public void syncStoresTheCatalogueAndResolvesNamesAndTvSets() throws Exception {
        for (String key : Arrays.asList(AppStart.CATALOGUE_INDEX, "values/strings.xml", "tvs/samsung.xml", "tvs/lg.xml",
                "{s2}assets/tv.png", "{s2}assets/remotes_thumbnails/optoma_1.png"))
            assertTrue(key, store.contains(key));
        // Sync stores the index, strings, TV files and assets, but no remote zip.
        assertFalse("remote zips wait for their download", store.contains("{s2}remotes/optoma_1.zip"));

        // getLocales here returns the remote names in alphabetical order, and the next line checks
        // it holds the same set as getRemoteNames.
        assertEquals(Arrays.asList("apple_tv_1", "electra_ac_1", "epson_1", "fire_tv_1", "hot_1", "lg_tv_1", "nvidia_shield_1",
                "optoma_1", "optoma_2", "panasonic_tv_1", "roku_1", "samsung_tv_1", "sky_1", "sony_tv_1", "vizio_tv_1"), manager.getLocales());
        assertEquals(new HashSet<>(manager.getLocales()), new HashSet<>(manager.getRemoteNames()));
        // One name per TV file, in the index's order of tvs/samsung.xml and tvs/lg.xml.
        assertEquals(Arrays.asList("Samsung", "LG"), manager.getSupportedLocales());
        // openAsset takes the bare asset name and returns the file stored under {s2}assets.
        assertArrayEquals(CatalogTest.file("remotes-assets/assets/tv.png"), StreamUtils.readAll(manager.openAsset("tv.png")));
        // roku_1's thumbnail is intact, because only the zip key is redirected.
        assertArrayEquals(CatalogTest.file("remotes-assets/assets/remotes_thumbnails/roku_1.png"), StreamUtils.readAll(manager.openResource("roku_1")));

        // openRemote works before any download and gives the name "Optoma UHD50", with baseUrl
        // holding "Optoma".
        RemotePackageEntry optoma = manager.openRemote("optoma_1");
        assertEquals("Optoma UHD50", optoma.name);
        assertEquals("Optoma", optoma.baseUrl);
    }

    /** Downloads a remote; true when it opens with its image. */
    private Boolean download(String remote) throws Exception {
        // ProgressDialogController needs a real activity, so one is built and set up for each
        // download.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        // result::add is the completion callback; the queue holds one result, which is enough for
        // a single download.
        manager.startDownload(remote, result::add, new ProgressDialogController(activity), "Downloading");
        // poll returns null after 10 s without a callback, and the caller's assertEquals then
        // fails.
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadedRemoteOpensWithItsImage() throws Exception {
        assertEquals(Boolean.TRUE, download("optoma_1"));
        // Only a successful download stores the zip, which the sync had not stored.
        assertTrue(store.contains("{s2}remotes/optoma_1.zip"));
        // Once downloaded, openRemote reports "background.png" as the remote id, and findRemote
        // reads that image from the stored zip.
        assertEquals("background.png", manager.openRemote("optoma_1").getRemoteId());
        assertNotNull(manager.findRemote("optoma_1").getBytes("background.png"));
    }

    // Not after another download in the same test: the manager clears the pending download just after
    // reporting the last one, which would drop a download started at once from its callback's thread.
    @Test
    public void aBrokenDownloadIsReported() throws Exception {
        // roku_1's download receives image bytes and no zip, so the callback reports FALSE.
        assertEquals(Boolean.FALSE, download("roku_1"));
    }
}
