/*
 * Keeps one process-wide RemoteManager and its event-source factory in static fields, created on
 * the first successful init call. Later init calls only swap the listener, so a factory provider
 * passed after the first success is ignored. The progress helpers read the stored manager and hand
 * its configuration observable to a dialog controller, doing nothing when either is absent.
 */
package com.welvazo.generalremotelib.config;

import com.valderen.util.Log2;
import com.valderen.android.observable.ProgressObservable;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;

public class RemoteManagerHolder {

    public interface ManagerFactoryProvider {
        RemoteManager.StorageProvider createCallback();
        EventSourceFactory createEventFactory(RemoteManager remoteManager, ProgressDialogController dialogController);
    }

    public interface EventSourceFactory {
        ProgressObservable createEventSource(boolean remoteIsDownloaded);
    }

    private static RemoteManager manager = null;
    private static EventSourceFactory eventSourceFactory = null;

    public static RemoteManager init(
            ManagerFactoryProvider factoryProvider,
            RemoteManager.Listener listener,
            ProgressDialogController dialogController
    ) {
        if (manager == null) {
            if (factoryProvider != null) {
                manager = new RemoteManager(factoryProvider.createCallback());
                eventSourceFactory = factoryProvider.createEventFactory(manager, dialogController);
                manager.setListener(listener);
                manager.startStorage();
            } else {
                // With no manager yet and no provider, nothing is created and the caller gets
                // null; a later call with a provider can still initialize.
                return null;
            }
        } else {
            manager.setListener(listener);
        }
        return manager;
    }

    public static ProgressObservable createEventSource(boolean remoteIsDownloaded) {
        // Returns null until init has succeeded once.
        if (eventSourceFactory != null) {
            return eventSourceFactory.createEventSource(remoteIsDownloaded);
        }
        return null;
    }

    public static void showProgress(ProgressDialogController controller, String title) {
        // Before init the source is null, so no progress is shown.
        ProgressObservable eventSource = manager != null ? manager.getConfiguration() : null;
        showProgressFromSource(controller, title, eventSource);
    }

    public static void showProgressFromSource(ProgressDialogController controller, String title, ProgressObservable eventSource) {
        Log2.debug("is event source null? " + (eventSource == null));
        if (eventSource != null) {
            controller.start(
                    1,
                    title,
                    eventSource
            );
        }
    }
}
