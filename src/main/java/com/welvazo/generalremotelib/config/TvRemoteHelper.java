/*
 * Lazily assembles a RemoteManager from pieces configured separately on a process-wide singleton:
 * a storage config, a provider registry and an optional ready signal. Callers must run configure
 * (or configureWithPackage) and configureStorage before getManager, and setSupportedNames before
 * configure, since the list is captured then. Each setup step keeps only its first call's input.
 * getManager passes an inner factory to RemoteManagerHolder, whose storage callback waits for the
 * ready task, if one was set, before building a RemoteStorageManager from the registry and config.
 */
package com.welvazo.generalremotelib.config;

import android.content.Context;

import com.welvazo.generalremotelib.authcheck.ConfigUpdater;
import com.welvazo.generalremotelib.tools.aliases.PackageAliases;
import com.valderen.task.Task2;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.sync.RemoteStorageManager;

import java.util.List;

public class TvRemoteHelper {

    public interface ReadySource {
        Task2<Boolean> getReadyObservable();
    }

    public interface StorageProviderConfigurator {
        void configure(ProviderRegistry registry);
    }

    private static TvRemoteHelper instance = null;
    /**
     * Read only when setupConfig first creates the config; setting it afterwards has no effect on
     * that config.
     */
    private static List<String> supportedNames = null;

    private RemoteStorageConfig config;
    private ProviderRegistry registry;
    private ReadySource readySource;

    private RemoteManagerHolder.ManagerFactoryProvider managerFactoryProvider;

    public static synchronized TvRemoteHelper getInstance() {
        if (instance == null) {
            instance = new TvRemoteHelper();
        }
        return instance;
    }

    public static void setSupportedNames(List<String> names) {
        supportedNames = names;
    }

    public static void configure(Context context) {
        String packageName = context.getPackageName();
        // A package with no alias entry passes null, which setupConfig replaces with the context's
        // own package name.
        configureWithPackage(context, PackageAliases.getAliases().containsKey(packageName) ? (String) PackageAliases.getAliases().get(packageName) : null);
    }

    public static void configureWithPackage(Context context, String packageName) {
        TvRemoteHelper.getInstance().setupConfig(context, packageName);
    }

    public static void configureReady(ReadySource source) {
        TvRemoteHelper.getInstance().setupReady(source);
    }

    public static void configureStorage(StorageProviderConfigurator configurator) {
        TvRemoteHelper.getInstance().setupStorage(configurator);
    }

    public static RemoteManager getManager(RemoteManager.Listener listener, ProgressDialogController dialogController) {
        return TvRemoteHelper.getInstance().createManager(listener, dialogController);
    }

    private synchronized void setupConfig(Context context, String packageName) {
        // Only the first call takes effect; later package names are ignored.
        if (config == null) {
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            config = new RemoteStorageConfig(context, packageName, supportedNames);
        }
    }

    private synchronized void setupStorage(StorageProviderConfigurator configurator) {
        // The configurator runs once, on the first registry; later configurators are never called.
        if (registry == null) {
            registry = new ProviderRegistry();
            configurator.configure(registry);
        }
    }

    private synchronized void setupReady(ReadySource source) {
        // First source wins; it is read when the storage callback runs, not when the manager is
        // created.
        if (readySource == null) {
            readySource = source;
        }
    }

    private RemoteManager createManager(RemoteManager.Listener listener, ProgressDialogController dialogController) {
        // The factory provider is built once; after that the checks are skipped and
        // RemoteManagerHolder reuses its existing manager, only replacing the listener.
        if (managerFactoryProvider == null) {
            if (config == null) {
                throw new RuntimeException(
                        "TVRemoteHelper.configure(context [, packageName]) must be called before getManager()"
                );
            }
            if (registry == null) {
                throw new RuntimeException(
                        "TVRemoteHelper.configure(storageProviderConfigurator) must be called before getManager()"
                );
            }
            managerFactoryProvider = new ManagerConfigurator();
        }
        return RemoteManagerHolder.init(managerFactoryProvider, listener, dialogController);
    }

    private class ManagerConfigurator implements RemoteManagerHolder.ManagerFactoryProvider {

        @Override
        public RemoteManager.StorageProvider createCallback() {
            return new RemoteManagerSupplier();
        }

        @Override
        public RemoteManagerHolder.EventSourceFactory createEventFactory(RemoteManager remoteManager, ProgressDialogController dialogController) {
            // The version key and preferences come from the config checked in createManager, so
            // ConfigUpdater works off the same package-derived key.
            return new ConfigUpdater(remoteManager, config.versionKey, config.prefs, dialogController);
        }
    }

    private class RemoteManagerSupplier implements RemoteManager.StorageProvider {

        @Override
        public Task2<RemoteStorageManager> getStorage() {
            final Task2.Completer<RemoteStorageManager> completer = Task2.create();
            // Wait for the ready source, if any, before handing out the storage manager
            if (readySource != null) {
                // Completion follows the ready task finishing, whatever its result, so a failed or
                // false ready signal still releases the storage manager.
                readySource.getReadyObservable().onFinished(new Task2.TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Task2.TaskResult<Boolean> result) throws Exception {
                        completer.complete(buildManager());
                    }
                });
            } else {
                completer.complete(buildManager());
            }
            return completer.task;
        }

        private RemoteStorageManager buildManager() {
            // Reads registry and config at call time, so both must still be set when the ready
            // task finishes.
            return new RemoteStorageManager(
                    registry,
                    config.fileName,
                    config.storage,
                    config.allowedNames
            );
        }
    }
}
