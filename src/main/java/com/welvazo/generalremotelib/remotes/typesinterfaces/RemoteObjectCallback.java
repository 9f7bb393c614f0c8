/*
 * Double dispatch over the remote kinds. A caller holding a plain RemoteObj passes an
 * implementation of this interface to getRemoteType, and the remote calls back the one method for
 * its own class, so no instanceof checks are needed. Implementers must provide all fourteen
 * methods. A new remote kind needs a method here, its own getRemoteType override and a case in
 * RemotesFactory.
 */
package com.welvazo.generalremotelib.remotes.typesinterfaces;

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

/**
 * Called back with a remote under its own type: each remote type calls the one method for it.
 */
public interface RemoteObjectCallback {
    void onAcRemote(ACRemoteObj remote);

    void onCableRemote(CableRemoteObj remote);

    void onTvRemote(TVRemoteObj remote);

    void onSoundBarRemote(SoundBarRemoteObj remote);

    void onProjectorRemote(ProjectorRemoteObj remote);

    void onTvBoxRemote(TvBoxRemoteObj remote);

    void onGameRemote(GameRemoteObj remote);

    void onAudioReceiverRemote(AudioReceiverRemoteObj remote);

    void onLedRemote(LedRemoteObj remote);

    void onDvrRemote(DvrRemoteObj remote);

    void onCarRadioRemote(CarRadioRemoteObj remote);

    void onCameraRemote(CameraRemoteObj remote);

    void onMediaCenterRemote(MediaCenterRemoteObj remote);

    /**
     * RemotesFactory also returns a MiscRemoteObj for any unknown category, so those remotes
     * arrive here too.
     */
    void onMiscRemote(MiscRemoteObj remote);
}
