/*
 * Runs when the volume default is applied to a remote. Its constructor resets the selection view's
 * buttons whatever the remote type. The type dispatch then selects item 2 for cable, TV box, game
 * and media center remotes when the drawer holds a "Volume default" item; all other types do
 * nothing more. These four types are the same ones for which SmartRemoteAction adds that item, so
 * the two classes have to be changed together.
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
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

/**
 * Applied from applyVolumeDefault; removes the favourites item, then the volume item at position 2
 * for remote types that use the TV's volume.
 */
class DefaultVolumeRemoteAction extends RemoteActionBase implements RemoteObjectCallback {

    DefaultVolumeRemoteAction(Activity activity, MainController controller) {
        super(activity, controller);

        // The favourites item is removed for every remote type.
        controller.getSelectionView().resetButtons();
    }


    /**
     * This handler and the other empty ones leave the drawer as the constructor left it.
     */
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
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemote) {
        resetVolume();
    }

    @Override
    public void onGameRemote(GameRemoteObj gameRemote) {
        resetVolume();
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
    }

    @Override
    public void onMiscRemote(MiscRemoteObj miscRemote) {
    }

    private void resetVolume() {
        // Checks the drawer directly, using the same "Volume default" label that SmartRemoteAction
        // passes to hasFeature; if the item is absent, no selection is made.
        if(controller.getDrawer().getDrawerItem("Volume default") == null) {
            return;
        }
        // Position 2 is the slot where SmartRemoteAction places the volume item through
        // updateVolumeItem(2).
        controller.getSelectionView().selectItem(2);
    }
}
