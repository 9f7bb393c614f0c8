/*
 * Holds the activity and controller that drawer actions work on, plus the current remote.
 * attachRemote stores the remote and lets a new SmartRemoteAction react to its type. Later,
 * applyVolumeDefault sends the same stored remote to a DefaultVolumeRemoteAction.
 */
package com.welvazo.generalremotelib.remoteactions;

import android.app.Activity;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteActionBase {

    private RemoteObj remote;
    protected MainController controller;
    protected final Activity activity;

    public RemoteActionBase(Activity activity, MainController controller) {
        this.controller = controller;
        this.activity = activity;
    }

    public void attachRemote(RemoteObj remote) {
        this.remote = remote;
        remote.getRemoteType(new SmartRemoteAction(activity, controller));
    }

    public void applyVolumeDefault() {
        DefaultVolumeRemoteAction volumeAction = new DefaultVolumeRemoteAction(activity, controller);
        if(remote != null) {
            remote.getRemoteType(volumeAction);
        }
    }

    /**
     * A drawer item with this label counts as present. SmartRemoteAction calls this before it adds
     * the volume item.
     */
    boolean hasFeature(String featureName) {
        return controller.getDrawer().getDrawerItem(featureName) != null;
    }

    public RemoteObj getRemote() {
        return remote;
    }
}
