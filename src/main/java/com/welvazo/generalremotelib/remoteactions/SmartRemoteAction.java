/*
 * Sets up the drawer when a remote is attached. Its constructor calls updateFavsItem(2) for every
 * remote. The type dispatch then handles cable, TV box, game and media center remotes: it adds the
 * "Volume default" item at position 2 if the drawer lacks it, and shows the TV stored on the
 * remote. Other types get only the constructor's change. Being a RemoteActionBase subclass that
 * never has attachRemote called on it, it works only through the controller it receives.
 */
package com.welvazo.generalremotelib.remoteactions;

import android.app.Activity;

import com.welvazo.generalremotelib.drawer2.MainController;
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
import com.welvazo.generalremotelib.remotes.types.TVButtonsRemote;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

class SmartRemoteAction extends RemoteActionBase implements RemoteObjectCallback {

    SmartRemoteAction(Activity activity, MainController controller) {
        super(activity, controller);
        System.out.println("addSmartRemote star icon!");
        // Runs in the constructor, so it happens before getRemoteType dispatches, whatever the
        // remote's type.
        controller.getSelectionView().updateFavsItem(2);

    }


    @Override
    public void onAcRemote(ACRemoteObj acRemote) {
    }

    @Override
    public void onTvRemote(TVRemoteObj tvRemote) {
    }

    @Override
    public void onSoundBarRemote(SoundBarRemoteObj soundBarRemote) {
    }

    @Override
    public void onProjectorRemote(ProjectorRemoteObj projectorRemote) {
    }

    @Override
    public void onCableRemote(CableRemoteObj cableRemote) {
        resetVolume();
        // These four types are passed as TVButtonsRemote, which is what lets applyTvName read a
        // paired TV name from them.
        applyTvName(cableRemote);
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemote) {
        resetVolume();
        applyTvName(tvBoxRemote);
    }

    @Override
    public void onGameRemote(GameRemoteObj gameRemote) {
        resetVolume();
        applyTvName(gameRemote);
    }

    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj audioReceiverRemote) {
    }

    @Override
    public void onLedRemote(LedRemoteObj ledRemote) {
    }

    @Override
    public void onDvrRemote(DvrRemoteObj dvrRemote) {
    }

    @Override
    public void onCarRadioRemote(CarRadioRemoteObj carRadioRemote) {
    }

    @Override
    public void onCameraRemote(CameraRemoteObj cameraRemote) {
    }

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenterRemote) {
        resetVolume();
        applyTvName(mediaCenterRemote);
    }

    @Override
    public void onMiscRemote(MiscRemoteObj miscRemote) {
    }

    private void applyTvName(TVButtonsRemote tvButtonsRemote) {
        // A remote with no TV name leaves the shown TV unchanged; a cable remote saved with the
        // name "Living room", for example, leads to showTv("Living room").
        if(tvButtonsRemote.getTvName() != null) {
            controller.getScreenHost().showTv(tvButtonsRemote.getTvName());
        }
    }

    private void resetVolume() {
        // When the drawer already has the "Volume default" item it is not added again;
        // DefaultVolumeRemoteAction removes it when the remote is left.
        if(hasFeature("Volume default")) {
            return;
        }
        // Only reached when the drawer lacks "Volume default": it is added at position 2.
        controller.getSelectionView().updateVolumeItem(2);
    }
}
