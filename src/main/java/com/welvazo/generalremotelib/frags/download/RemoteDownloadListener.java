package com.welvazo.generalremotelib.frags.download;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.sync.SyncCompletionCallback;

/**
 * Passes a downloaded remote to a listener, but only when the fetch succeeded.
 */
public class RemoteDownloadListener implements SyncCompletionCallback {
    private final RemoteObj remote;
    private final OnRemoteReady readyListener;

    public RemoteDownloadListener(OnRemoteReady listener, RemoteObj remote) {
        this.remote = remote;
        readyListener = listener;
    }

    @Override
    public void onComplete(boolean successfulFetch) {
        // A failed fetch returns from the sync callback without throwing, so the
        // ready listener never fires for a failure.
        if (!successfulFetch) {
            return;
        }
        readyListener.onRemoteReady(remote);
    }

    public interface OnRemoteReady {
        void onRemoteReady(RemoteObj remote);
    }
}
