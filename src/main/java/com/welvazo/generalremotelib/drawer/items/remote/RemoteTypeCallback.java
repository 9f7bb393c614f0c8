/*
 * Receives a remote once its concrete type has been resolved and hands it to the host controller.
 * SavedRemoteItemListenerFactory passes one instance to a saved remote's getRemoteType. Each of
 * the fourteen typed methods sends its argument to dispatchRemote as a plain RemoteObj, so the
 * host handles every type through one entry point.
 */
package com.welvazo.generalremotelib.drawer.items.remote;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.remotes.types.AudioReceiverRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CameraRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CarRadioRemoteObj;
import com.welvazo.generalremotelib.remotes.types.DvrRemoteObj;
import com.welvazo.generalremotelib.remotes.types.GameRemoteObj;
import com.welvazo.generalremotelib.remotes.types.LedRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MediaCenterRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.remotes.types.ProjectorRemoteObj;
import com.welvazo.generalremotelib.remotes.types.SoundBarRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

/**
 * callback that forwards every remote type to the host in the same way
 */
class RemoteTypeCallback implements RemoteObjectCallback {

    /**
     * May be null, in which case every callback does nothing.
     */
    private final MainController host;

    RemoteTypeCallback(MainController host) {
        this.host = host;
    }

    /**
     * Each override below does only the same forwarding, so a new remote type handled here follows
     * the same pattern.
     */
    @Override
    public void onAcRemote(ACRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onCableRemote(CableRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onTvRemote(TVRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onSoundBarRemote(SoundBarRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onProjectorRemote(ProjectorRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onGameRemote(GameRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onLedRemote(LedRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onDvrRemote(DvrRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onCarRadioRemote(CarRadioRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onCameraRemote(CameraRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj remote) {
        dispatchRemote(remote);
    }

    @Override
    public void onMiscRemote(MiscRemoteObj remote) {
        dispatchRemote(remote);
    }

    /**
     * The host is told that a click has started before the remote is selected, which is the same
     * order the drawer's click listeners use.
     */
    private void dispatchRemote(RemoteObj remote) {
        if(host != null) {
            host.onItemClickStarted();
            host.onMainMenuRemoteSelected(remote);
        }
    }
}
