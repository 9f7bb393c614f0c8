/*
 * Keeps a stored index file, and the files it lists, in step with a remote source. A sync fetches
 * the index through a LoadRequest, whose result is saved to the wrapped store and parsed into a
 * RemoteCatalog. Paths not yet stored are then fetched by a RequestQueue whose callback saves each
 * file, and finishSync publishes the outcome and calls the listener. The downloader field serves
 * as the busy flag, progress exists only while a sync runs, and the next index parse reads and
 * clears the forceRefresh flag set by startSync.
 */
package com.valderen.remotemanager.sync;

import android.util.Log;

import com.valderen.android.observable.Observable;
import com.valderen.android.observable.Observable.Observer;
import com.valderen.android.observable.ProgressObservable;
import com.valderen.android.observable.ProgressObservable.ProgressEvents;
import com.valderen.android.observable.ProgressObservable.ProgressInfo;
import com.valderen.android.observable.ProgressObservable.ProgressSubject;
import com.valderen.android.request.LoadRequest;
import com.valderen.android.request.LoadRequest.ResultCallback;
import com.valderen.android.request.Loader;
import com.valderen.android.request.RequestQueue;
import com.valderen.android.request.RequestQueue.RequestListener;
import com.valderen.android.request.RequestQueue.StringBatch;
import com.valderen.android.storage.DataStore;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.config.RemoteCatalog;
import com.valderen.task.Task2;
import com.valderen.util.Log2;
import com.valderen.util.XmlNode;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemoteSyncDataStore implements Observer, ResultCallback, DataStore {
  private boolean forceRefresh = false;
  private final String indexPath;
  private final Loader<InputStream> fileCache;
  private final LoadRequest<InputStream> cache;
  private final DataStore store;
  private RemoteCatalog manifest;
  private WeakReference<RemoteSyncListener> listener;
  private ProgressObservable progress;
  private RequestQueue<InputStream> downloader;
  private final List<String> ignoredIds;
  private SyncCompletionCallback callback;

  public RemoteSyncDataStore(Loader<InputStream> fileCache, String indexPath, DataStore store, List<String> ignoredIds) {
    this.listener = new WeakReference<>(null);
    this.progress = null;
    this.indexPath = indexPath;
    this.fileCache = fileCache;
    // The store itself is the result listener, so a finished index load arrives in onResult and
    // goes on to storeIndex.
    this.cache = new LoadRequest<>(fileCache, indexPath).setListener(this);
    this.store = store;
    this.ignoredIds = ignoredIds;
  }

  @Override
  public void onResult(String path, Object result) {
    this.storeIndex(path, (InputStream) result);
  }

  @Override
  public void onObservableEvent(Observable observable, Object data) {
    this.updateProgress(observable, (ProgressInfo) data);
  }

  public void start() {
    this.loadIndex();
  }

  public void setListener(RemoteSyncDataStore.RemoteSyncListener newListener) {
    this.listener = new WeakReference<>(newListener);
  }

  public synchronized ProgressObservable startSync(boolean forceRefresh) {
    // A new progress subject is made for each sync; it must exist before cache.start so the index
    // and download events can be published to it.
    this.progress = new ProgressSubject();
    this.forceRefresh = forceRefresh;
    this.progress.publish(ProgressEvents.ofMessage("fetching_index"));
    this.cache.start();
    return this.progress;
  }

  public ProgressObservable getProgress() {
    return this.progress;
  }

  public RemoteCatalog getManifest() {
    return this.manifest;
  }

  public XmlNode parseStoredXml(String path) {
    InputStream is = this.store.open(path);
    return null != is ? XmlNode.parse(is) : null;
  }

  @Override
  public InputStream open(String id) {
    return this.store.open(id);
  }

  @Override
  public boolean contains(String id) {
    return this.store.contains(id);
  }

  @Override
  public void save(String id, InputStream data) {
  }

  @Override
  public void remove(String id) {
  }

  public void storeIndex(String path, InputStream index) {
    // Saved under indexPath whatever path the load reported, then read back from the store by
    // parseIndex.
    this.store.save(this.indexPath, index);
    if (null != this.progress) {
      this.progress.publish(ProgressEvents.ofProgress(100, 1, 0, 0));
    }

    this.parseIndex();
  }

  // Uses the stored index if there is one, otherwise starts a forced sync.
  private void loadIndex() {
    if (this.store.contains(this.indexPath)) {
      this.parseIndex();
    } else {
      // Without a stored index a forced sync runs, so every listed file is fetched.
      this.startSync(true);
    }

  }

  private void parseIndex() {
    InputStream s = this.store.open(this.indexPath);
    if (null != s) {
      this.processIndex(XmlNode.parse(s));
    } else {
      // No readable index ends the sync as failed.
      this.finishSync(false);
    }
  }

  private void processIndex(XmlNode node) {
    // While a download queue is running, a second parse is dropped with a warning and the manifest
    // is left as it was.
    if (null == this.downloader) {
      List<String> downloads = new LinkedList<>();
      this.manifest = new RemoteCatalog(node);
      Map<String, String> downloadedThumbnails = this.buildThumbnailMap();
      // The thumbnail map is set on the manifest before any of the download lists below are read.
      this.manifest.setLocaleMap(downloadedThumbnails);
      this.collectDownloads(downloads, this.manifest.getTvFiles());
      this.collectDownloads(downloads, this.manifest.getLocaleValues());
      this.collectDownloads(downloads, this.manifest.getAssetPaths());
      this.collectDownloads(downloads, this.manifest.listLocaleFiles((String) null));
      // On a forced refresh the stored remote zips are removed, and forceRefresh is cleared only
      // here, after every list above was collected with it set.
      if (this.forceRefresh) {
        this.discardFiles(this.manifest.getRemoteZipPaths());
        this.forceRefresh = false;
      }

      if (downloads.size() > 0) {
        Log2.log("MILO: downloading " + downloads.size() + " objects");
        this.downloader = new RequestQueue<>(5, this.fileCache);
        if (null != this.progress) {
          this.progress.publish(ProgressEvents.ofMessage("fetching_resources"));
        }

        this.downloader.getStatus().subscribe(this);
        this.downloader.enqueue(new StringBatch(downloads, this.createDownloadCallback()));
      } else {
        // Nothing to fetch finishes the sync at once, within the same call.
        this.finishSync(true);
      }
    } else {
      Log.w("SyncRemoteDataStore", "Already downloading files");
    }

  }

  public void syncRemote(String remoteId, final SyncCompletionCallback callback, ProgressDialogController progressController, final String text) {
    this.callback = callback;
    // The manifest must already be loaded; an id without a zip path is logged and nothing is
    // started.
    String remoteUrl = this.manifest.getRemoteZipPath(remoteId);
    boolean errorHappened = false;
    if (null == remoteUrl) {
      Log2.log("MILO: the remoteID " + remoteId + " does not exist within the config file of the app");
      errorHappened = true;
    }

    if (!errorHappened) {
      // Replaces any running queue; that queue's final callback then sees a different downloader
      // and returns without finishing the sync.
      this.downloader = new RequestQueue<>(5, this.fileCache);
      progressController.start(1, text, this.downloader.getStatus());
      if (null != this.progress) {
        this.progress.publish(ProgressEvents.ofMessage("fetching_resources"));
      }

      this.downloader.getStatus().subscribe(this);
      this.downloader.enqueue(new StringBatch(remoteUrl, this.createDownloadCallback()));
    }
  }

  // Maps remote names to thumbnail paths for remotes that are not stored yet (or all, when refreshing).
  private Map<String, String> buildThumbnailMap() {
    Map<String, String> thumbnailMapping = new HashMap<>();

    for (String key : this.manifest.getRemoteZipPaths()) {
      // A zip already stored is skipped unless refreshing or its path contains "blank_remote".
      if (this.contains(key) && !this.forceRefresh && !key.contains("blank_remote")) {
        continue;
      }

      int start = key.indexOf("/");
      int end = key.indexOf(".");
      // Example: "{root}/tv1.zip" gives start 6 and end 10, so the name is "tv1"; the first '/'
      // and the first '.' in the path are used.
      String remoteName = key.substring(start + 1, end);
      // A null ignoredIds list ignores nothing.
      if (this.ignoredIds == null || !this.ignoredIds.contains(remoteName)) {
        String thumbnailPath = this.thumbnailPath(key, remoteName);
        thumbnailMapping.put(remoteName, thumbnailPath);
        Log2.log("MILO: remote's " + remoteName + "thumbnail does not exist locally, I'll download it in case I didn't already");
      }
    }

    return thumbnailMapping;
  }

  private String thumbnailPath(String remoteZipPath, String remoteName) {
    int start = remoteZipPath.indexOf("}");
    // Keeps everything up to and including the first '}': for "{root}/tv1.zip" and "tv1" the
    // result is "{root}assets/remotes_thumbnails/tv1.png".
    String commonPath = remoteZipPath.substring(0, start + 1);
    return commonPath + "assets/remotes_thumbnails" + "/" + remoteName + ".png";
  }

  public void updateProgress(Observable<ProgressInfo> observable, ProgressInfo progress) {
    if (null != this.progress) {
      this.progress.publish(progress);
    }

  }

  private void finishSync(boolean success) {
    if (null != this.progress) {
      this.progress.publish(ProgressEvents.ofCompleted(success));
      // Cleared after the completed event, so getProgress returns null once a sync has ended.
      this.progress = null;
    }

    RemoteSyncDataStore.RemoteSyncListener l = this.listener.get();
    if (null != l) {
      l.onSyncComplete(this, success);
    }

  }

  private RequestListener<InputStream> createDownloadCallback() {
    // The queue is captured now so its completion can be told apart from that of a queue created
    // later.
    final RequestQueue<InputStream> queue = this.downloader;
    return new RequestListener<InputStream>() {
      @Override
      public void onSuccess(String path, InputStream s, Task2.Completer<InputStream> done) throws Exception {
        // Each downloaded file is saved in the wrapped store under its request path.
        RemoteSyncDataStore.this.store.save(path, s);
        done.complete((InputStream) null);
      }

      @Override
      public void onComplete(String path, boolean success) {
        if (!success && RemoteSyncDataStore.this.manifest != null) {
          RemoteSyncDataStore.this.manifest.findEntryByKey(path);
        }

      }

      @Override
      public void onProgress(int totalObservables, int error, int completed) {
        // The code treats this call as the end of the batch: the sync succeeds only when no file
        // failed, e.g. 12 files with 1 error finish as failed.
        boolean success = error == 0;
        Log2.log("sync complete with " + totalObservables + " files and " + error + " failed");
        Log2.log("singleRemoteCallback null? :" + (RemoteSyncDataStore.this.callback == null));
        queue.stop();
        if (RemoteSyncDataStore.this.downloader != queue) {
          return;
        }
        RemoteSyncDataStore.this.downloader = null;
        RemoteSyncDataStore.this.finishSync(success);
      }

      @Override
      public void onStarted(String path) {
      }
    };
  }

  private void collectDownloads(List<String> downloads, List<String> paths) {
    downloads.addAll(this.filterMissing(paths));
  }

  public void discardFiles(List<String> paths) {
    for (String path : paths) {
      this.store.remove(path);
    }

  }

  public void discardRemote(String remoteId) {
    this.store.remove(this.manifest.getRemoteEntry(remoteId).zipPath);
  }

  // When refreshing everything is downloaded, otherwise only paths not yet stored.
  private List<String> filterMissing(List<String> paths) {
    // Example: for paths a, b, c with only b stored the result is a, c; when refreshing, the given
    // list itself is returned.
    if (this.forceRefresh) {
      return paths;
    } else {
      List<String> missing = new LinkedList<>();

      for (String path : paths) {
        if (!this.store.contains(path)) {
          missing.add(path);
        }
      }

      return missing;
    }
  }

  public interface RemoteSyncListener {
    void onSyncComplete(RemoteSyncDataStore store, boolean success);
  }
}
