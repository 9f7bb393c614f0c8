/*
 * Reacts to a finished remote download from the remote-selection screen. On completion it
 * re-enables the progress animator, then either records the remote as downloaded and hands it to
 * the host fragment, or posts a no-network toast to the main thread. setRemote lets the same
 * listener be reused, since the remote field is read only when onComplete runs.
 */
package com.welvazo.generalremotelib.frags.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.progress.ProgressAnimator;
import com.valderen.remotemanager.sync.SyncCompletionCallback;

import java.lang.ref.WeakReference;

public class RemoteSelectDownloadListener implements SyncCompletionCallback {
    private RemoteObj remote;
    private final Handler handler;
    private final FragmentHost fragment;
    private final WeakReference<Activity> activityRef;
    private final ProgressAnimator progressController;

    public RemoteSelectDownloadListener(FragmentHost selectFrag, RemoteObj remote, Activity activity, ProgressAnimator progressController ) {
        this.remote = remote;
        // Bound to the main looper so the failure toast is shown on the UI thread whatever thread
        // delivers the callback.
        handler = new Handler(Looper.getMainLooper());
        fragment = selectFrag;
        activityRef = new WeakReference<Activity>(activity);
        this.progressController = progressController;
    }

    @Override
    public void onComplete(boolean successfulFetch) {
        CrashLogger.log("[Remote Select Frag] remote downloaded? " + successfulFetch);
        // Done before branching so the animator is enabled again on both success and failure.
        progressController.setEnabled(true);

        // The remote was downloaded successfully!
        if (successfulFetch) {
            // Recorded before notifying the fragment, so the remote counts as downloaded by the
            // time the host reacts.
            AppPreferences.getInstance().addDownloadedRemote(remote.getRemoteId());
            fragment.onRemoteChosen(remote);


        }
        // Oops! Something went wrong. Let's tell the user
        else {
            // But we can only do it on the UI thread
            if (activityRef.get() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.no_network));
                    }
                });

            }

            DebugLog.log("download failed for some reason");
        }
    }

    public void setRemote(RemoteObj currentRemote) {
        this.remote = currentRemote;
    }
}
