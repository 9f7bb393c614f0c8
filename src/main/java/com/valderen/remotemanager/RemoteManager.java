/*
 * Fronts a remote storage manager that is created asynchronously. startStorage asks the provider
 * for the storage task, and until that task succeeds the query methods return null or empty
 * results. Once storage is set, it reports changes through onManagerChanged. That method rebuilds
 * the string resolver and the sorted id list, then either completes a download started by
 * startDownload or notifies the listener. View events from RemoteViewController are forwarded to a
 * weakly held Listener. findRemote, createRemote, startDownload, forgetRemote and
 * resolveRemotePath dereference storage directly, so they need startStorage to have finished
 * first.
 */
package com.valderen.remotemanager;

import com.valderen.android.bitmap.BitmapDecoder;
import com.valderen.android.observable.ProgressObservable;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.util.Log2;
import com.valderen.task.Task2;
import com.valderen.remotemanager.config.RemoteEntry;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.valderen.remotemanager.sync.RemoteStorageManager;
import com.valderen.remotemanager.sync.SyncCompletionCallback;
import com.valderen.remotemanager.resolver.CompositeStringResolver;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.remotemanager.ui.RemoteViewController;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteManager implements RemoteStorageManager.RemoteStorageListener, RemoteViewController.ViewCallback {

    /**
     * Rebuilt from the storage manager on each change and null until the first onManagerChanged,
     * which is why getSupportedLocales and selectTv check it.
     */
    private CompositeStringResolver stringResolver;

    private final StorageProvider provider;

    /** The remotes available in storage */
    private RemoteStorageManager storage;

    /** storage creation (async) */
    private boolean storageCreating = false;

    /**
     * Set when creation begins and used only to log how long the storage task took.
     */
    private long storageStartTime;

    private String basePath;

    private RemoteViewController viewController = new RemoteViewController();

    public RemoteManager(StorageProvider provider) {
        this.provider = provider;
    }

    /**
     * The guard stops a second request while one is in flight or after one has succeeded. The
     * failure callback clears storageCreating so a later call can retry, while success leaves it
     * true alongside a non-null storage.
     */
    public void startStorage() {
        if (storage == null && !storageCreating) {
            Log2.info("Storage service creation started ");
            storageCreating = true;
            storageStartTime = System.currentTimeMillis();
            provider.getStorage().onSuccess(new Task2.TaskCallback<RemoteStorageManager>() {
                @Override
                public void onResult(Task2.TaskResult<RemoteStorageManager> result) throws Exception {
                    storage = result.value();
                    Log2.info("Storage service created. it took " + (System.currentTimeMillis() - storageStartTime) + " millis");
                    // Registering this manager routes later catalogue changes into
                    // onManagerChanged.
                    storage.setListener(RemoteManager.this);
                }
            }).onFailure(new Task2.TaskCallback<RemoteStorageManager>() {
                @Override
                public void onResult(Task2.TaskResult<RemoteStorageManager> result) throws Exception {
                    storageCreating = false;
                }
            });
        }
    }

    /**
     * Returns null when storage has not been created yet; resetAll is passed straight to
     * startSync.
     */
    public ProgressObservable refreshConfiguration(boolean resetAll) {
        Log2.info("Refreshing configuration");
        ProgressObservable pdc = null;
        if (storage != null) {
            pdc = storage.startSync(resetAll);
        }
        return pdc;
    }

    public ProgressObservable getConfiguration() {
        ProgressObservable pdc = null;
        if (storage != null) {
            pdc = storage.getSyncProgress();
        }
        return pdc;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public static interface StorageProvider {
        public Task2<RemoteStorageManager> getStorage();
    }

    /**
     * Setting the callback to this manager makes view events reach onAttached and onViewAction,
     * which forward them to the listener.
     */
    public void attachView(RemoteInteractiveView view) {
        viewController.attachView(view);
        viewController.setCallback(this);
    }

    public void detachView() {
        viewController.detachView();
        viewController.setCallback(null);
    }

    /**
     * Holds remote ids despite its name. It is replaced wholesale by addRemoteId and
     * onManagerChanged and never modified in place, because the initial empty list is immutable.
     */
    private List<String> locales = Collections.emptyList();

    public List<String> getRemoteNames() {
        List<String> result;
        if (storage != null) {
            // Copied so callers get a mutable list independent of the storage's key collection.
            result = new ArrayList<String>(storage.getRemoteKeys());
        } else {
            result = Collections.emptyList();
        }
        return result;
    }

    public InputStream openAsset(String path) {
        InputStream is = null;
        if (storage != null) {
            is = storage.openAsset(path);
        }
        return is;
    }
    
    public InputStream openResource(String path) {
        InputStream is = null;
        if (storage != null) {
            is = storage.openRemoteAsset(path);
        }
        return is;
    }

    public List<String> getLocales() {
        return new ArrayList<String>(locales);
    }

    /**
     * Lists a remote id the catalogue does not hold, such as a saved remote's.
     */
    public void addRemoteId(String id) {
        // Duplicate ids are ignored; a new list is built because locales may still be the
        // immutable empty list.
        if (!locales.contains(id)) {
            List<String> ids = new ArrayList<String>(locales);
            ids.add(id);
            locales = ids;
        }
    }

    public List<String> getSupportedLocales() {
        return stringResolver != null ? stringResolver.getNames() : Collections.<String>emptyList();
    }

    /**
     * Held weakly so registering a listener does not keep it alive; each forward silently drops
     * the event once the listener has been collected.
     */
    private WeakReference<Listener> listener = new WeakReference<Listener>(null);

    @Override
    public void onManagerChanged(RemoteStorageManager manager) {
        this.stringResolver = manager.buildResolver();
        this.viewController.setResolver(stringResolver);

        // Copied before sorting so the manager's own collection is not reordered.
        this.locales = new ArrayList<String>(manager.getRemoteIds());

        Collections.sort(this.locales);

        // While a download is pending, finishDownload consumes this change and the listener is not
        // told about it.
        if (finishDownload()){
            return;
        }

        Listener listener = this.listener.get();
        if (listener != null) {
            listener.onManagerChanged(manager);
        }
    }

    @Override
    public void onAttached() {
        Listener listener = this.listener.get();
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onViewAction(boolean active, RemoteViewController.RemoteSelectionListener callback) {
        Listener listener = this.listener.get();
        if (listener != null) {
            listener.onViewAction(active, callback);
        }
    }

    public void setListener(Listener listener) {
        this.listener = new WeakReference<Listener>(listener);
    }

    public void selectTv(String name) {
        if (stringResolver != null) {
            stringResolver.select(name);
        }
    }

    public void addRemoteCallback(RemotePackage remote) {
        viewController.setRemote(remote);
    }

    /**
     * Passes false to createPackage where createRemote passes true.
     */
    public RemotePackage findRemote(String remoteId){
        return storage.createPackage(remoteId, false);
    }

    public RemotePackageEntry openRemote(String path) {
        return createRemote(path, basePath);
    }

    /**
     * Returns null when storage has no package for the path; the config entry is fetched
     * regardless and passed on with the resolved path.
     */
    public RemotePackageEntry createRemote(String path, String basePath) {
        RemotePackageEntry pkg = null;
        RemotePackage remote = storage.createPackage(path, true);
        RemoteEntry entry = storage.getConfigEntry(path);
        if (remote != null) {
            pkg = new RemotePackageEntry(path, resolveRemotePath(path, basePath), remote, entry);
        }
        return pkg;
    }

    private SyncCompletionCallback pendingDownload;
    private String pendingRemoteName;

    /**
     * Records the callback and name so the next onManagerChanged can verify the download; a second
     * call before then replaces the earlier pending callback.
     */
    public void startDownload(String remote, SyncCompletionCallback callback, ProgressDialogController p, String config) {
        pendingDownload = callback;
        pendingRemoteName = remote;
        storage.syncRemote(remote, callback, p, config);
    }

    /**
     * Returns true whenever a pending download was handled, whatever its outcome, so
     * onManagerChanged skips its listener notification.
     */
    private boolean finishDownload(){
        if(pendingDownload != null) {
            try{
                // Throws NullPointerException when openRemote returns null, meaning no package
                // exists for that name.
                openRemote(pendingRemoteName).getRemoteId();

                // A missing package or image surfaces as a NullPointerException
                BitmapDecoder.decode(findRemote(pendingRemoteName).getBytes(openRemote(pendingRemoteName).getRemoteId())).readBounds();

                pendingDownload.onComplete(true);
                Log2.info("MIRO: single remote downloaded successfully :)");
            }catch(NullPointerException ex){
                // openRemote may return null again here, so the pending name is the fallback for
                // which id to forget.
                RemotePackageEntry failed = openRemote(pendingRemoteName);
                forgetRemote(failed != null ? failed.name : pendingRemoteName);
                pendingDownload.onComplete(false);
            }

            // Cleared after either outcome so later changes reach the listener again.
            pendingDownload = null;
            return true;
        } else
            return false;
    }

    public void forgetRemote(String id) {
        storage.getSyncStore().remove(id);
    }

    /**
     * Delegates to storage and throws NullPointerException before storage exists.
     */
    public String resolveRemotePath(String path, String basePath) {
        return storage.resolveString(path, basePath);
    }

    /**
     * Combines both callback interfaces so one object can receive the storage changes and view
     * events this manager forwards.
     */
    public static interface Listener extends RemoteStorageManager.RemoteStorageListener, RemoteViewController.ViewCallback {

    }

}
