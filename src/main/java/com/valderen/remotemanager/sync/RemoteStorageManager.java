/*
 * Front end over RemoteSyncDataStore that starts the store and, on each sync completion, takes its
 * manifest and rebuilds per-locale string overrides from the stored XML files. Callers resolve
 * strings, open assets and create zip-backed remote packages through the current manifest. While
 * no manifest is loaded they get null, empty collections or the key back. The listener is held
 * weakly and hears of each completion, and of an already loaded manifest when it attaches.
 */
package com.valderen.remotemanager.sync;

import android.util.Log;

import com.valderen.android.observable.ProgressObservable;
import com.valderen.android.request.Loader;
import com.valderen.android.storage.DataStore;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.config.RemoteCatalog;
import com.valderen.remotemanager.config.RemoteEntry;
import com.valderen.remotemanager.packages.InMemoryZipRemotePackage;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.packages.StreamingZipRemotePackage;
import com.valderen.remotemanager.resolver.CompositeStringResolver;
import com.valderen.remotemanager.resolver.StringResourceParser;
import com.valderen.util.XmlNode;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteStorageManager implements RemoteSyncDataStore.RemoteSyncListener {
  private final RemoteSyncDataStore syncStore;
  private RemoteCatalog manifest;
  /**
   * Keyed by the entries of the manifest's getLocaleSet and replaced as a whole by
   * rebuildResolvers.
   */
  private Map<String, RemoteStorageManager.StringOverrides> resolvers = new HashMap<>();
  private WeakReference<RemoteStorageListener> listener;

  public RemoteStorageManager(Loader<InputStream> fileCache, String indexPath, DataStore store, List<String> ignoredIds) {
    this.listener = new WeakReference<>(null);
    this.syncStore = new RemoteSyncDataStore(fileCache, indexPath, store, ignoredIds);
    // Registered before start, because start can finish a sync at once and call onSyncComplete
    // while this constructor runs; the listener reference is still empty then, so nothing is
    // notified.
    this.syncStore.setListener(this);
    this.syncStore.start();
  }

  // Falls back to the first known remote when none is given, and to the key itself when nothing matches.
  public String resolveString(String key, String remoteId) {
    if (null == remoteId) {
      // The map is a HashMap, so the key taken as first follows hash order, not manifest order.
      remoteId = this.firstRemoteId();
    }

    if (null == remoteId) {
      return key;
    } else {
      RemoteStorageManager.StringOverrides o = this.resolvers.get(remoteId);
      return null != o ? o.resolve(key) : key;
    }
  }

  private String firstRemoteId() {
    Set<String> remotes = this.resolvers.keySet();
    return remotes.size() == 0 ? null : remotes.iterator().next();
  }

  public void syncRemote(String remoteId, SyncCompletionCallback callback, ProgressDialogController controller, String text) {
    this.syncStore.syncRemote(remoteId, callback, controller, text);
  }

  public void setListener(RemoteStorageManager.RemoteStorageListener newListener) {
    // Only a weak reference is kept, so the caller must hold the listener strongly for it to keep
    // receiving calls.
    this.listener = new WeakReference<>(newListener);
    // A manifest that is already loaded is reported at once, before onAttached.
    if (null != this.manifest) {
      this.notifyListener();
    }

    newListener.onAttached();
  }

  public ProgressObservable startSync(boolean forceDownload) {
    return this.syncStore.startSync(forceDownload);
  }

  public ProgressObservable getSyncProgress() {
    return this.syncStore.getProgress();
  }

  public List<String> getRemoteIds() {
    return null != this.manifest ? this.manifest.getRemoteNames() : Collections.emptyList();
  }

  public Set<String> getRemoteKeys() {
    return null != this.manifest ? this.manifest.getLocaleKeys() : Collections.emptySet();
  }

  public InputStream openAsset(String key) {
    String path = this.resolveAssetPath(key);
    return path != null ? this.syncStore.open(path) : null;
  }

  public String resolveAssetPath(String key) {
    return null != this.manifest ? this.manifest.getAssetPath(key) : null;
  }

  public InputStream openRemoteAsset(String key) {
    String path = this.resolveRemoteAssetPath(key);
    return path != null ? this.syncStore.open(path) : null;
  }

  public String resolveRemoteAssetPath(String key) {
    return null != this.manifest ? this.manifest.getLocaleValue(key) : null;
  }

  public CompositeStringResolver buildResolver() {
    CompositeStringResolver resolver = new CompositeStringResolver();
    if (null != this.manifest) {
      // Every named <keys> set in every tv file becomes one selectable resolver; a name seen in an
      // earlier file keeps its first resolver, and a file missing from the store adds nothing.
      for (String p : this.manifest.getTvFiles()) {
        StringResourceParser.addKeyResolvers(resolver, this.syncStore.parseStoredXml(p));
      }
    }

    return resolver;
  }

  public RemotePackage createPackage(String id, boolean streaming) {
    RemoteEntry config = this.getConfigEntry(id);
    return config != null ? this.openPackage(config.zipPath, streaming) : null;
  }

  public RemoteEntry getConfigEntry(String id) {
    return null != this.manifest ? this.manifest.getRemoteEntry(id) : null;
  }

  private RemotePackage openPackage(String path, boolean streaming) {
    // The in-memory package reads the whole zip now and is null if the store gives no stream. The
    // streaming one is created without a check and reopens the file from the sync store on each
    // lookup.
    if (!streaming) {
      InputStream in = this.syncStore.open(path);
      return in != null ? new InMemoryZipRemotePackage(in) : null;
    } else {
      return new StreamingZipRemotePackage(this.syncStore, path);
    }
  }

  @Override
  public void onSyncComplete(RemoteSyncDataStore syncer, boolean success) {
    Log.d("RemoteStorageManager", "Sync update complete: " + success);
    RemoteCatalog m = syncer.getManifest();
    // On a failed sync with no manifest, the previous manifest and overrides stay in place; the
    // listener is notified either way.
    if (success || m != null) {
      this.manifest = m;
      this.rebuildResolvers();
    }

    this.notifyListener();
  }

  private void rebuildResolvers() {
    Map<String, RemoteStorageManager.StringOverrides> r = new HashMap<>();

    for (String locale : this.manifest.getLocaleSet()) {
      r.put(locale, this.buildStringResolver(this.manifest.listLocaleFiles(locale)));
    }

    // Built in a local map and swapped in at the end, so lookups never see a half-filled map.
    this.resolvers = r;
  }

  // Collects the named <string> entries of all given stored XML files.
  private RemoteStorageManager.StringOverrides buildStringResolver(List<String> paths) {
    RemoteStorageManager.StringOverrides resolver = new RemoteStorageManager.StringOverrides();

    // Files are read in list order, and a later file's value for a name replaces an earlier one;
    // files missing from the store are skipped.
    for (String p : paths) {
      XmlNode config = this.syncStore.parseStoredXml(p);
      if (config != null) {

        for (XmlNode c : config.children) {
          if (c.tag.equals("string")) {
            String id = c.getAttribute("name");
            String value = c.text;
            if (id != null) {
              resolver.put(id, value);
            }
          }
        }
      }
    }

    return resolver;
  }

  private void notifyListener() {
    RemoteStorageManager.RemoteStorageListener l = this.listener.get();
    if (null != l) {
      l.onManagerChanged(this);
    }

  }

  public RemoteSyncDataStore getSyncStore() {
    return this.syncStore;
  }

  public interface RemoteStorageListener {
    void onManagerChanged(RemoteStorageManager manager);

    void onAttached();
  }

  private static class StringOverrides {
    private Map<String, String> values = new HashMap<>();

    StringOverrides() {
    }

    String resolve(String key) {
      // A null key gives null, and a key with no value or a stored null value comes back
      // unchanged, e.g. "title" with no override resolves to "title".
      String res = key != null ? this.values.get(key) : null;
      return null != res ? res : key;
    }

    void put(String key, String value) {
      this.values.put(key, value);
    }
  }
}
