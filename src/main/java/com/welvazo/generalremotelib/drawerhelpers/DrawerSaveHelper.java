/*
 * Saves a remote from the drawer and reacts once the save reports back. saveRemote records the
 * activity and controller, then hands the remote to the selection view with this object as
 * listener. When onRemoteCreated fires, the helper dispatches on the remote's concrete type,
 * stamps the current TV name onto cable, TV box and media center remotes, adds the remote to the
 * favourites store, and schedules a button reset 400 ms later. Each type callback ends with a
 * toast naming the saved remote, shown only while the activity is still reachable.
 */
package com.welvazo.generalremotelib.drawerhelpers;

import android.app.Activity;
import android.os.Handler;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.actions.remote.create.RemoteCreator;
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
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import java.lang.ref.WeakReference;

public class DrawerSaveHelper implements RemoteCreator.RemoteSaveListener, RemoteObjectCallback {

    /**
     * Held weakly so the pending save does not keep the activity alive; showSavedToast
     * skips the toast once it is gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Held strongly, unlike the activity. The delayed reset reads this field when it runs, so a
     * second saveRemote inside the 400 ms window sends that reset to the newer controller.
     */
    private MainController controller;

    public void saveRemote(Activity activity, MainController controller, String selectedDrawerItem, RemoteObj remote) {
        // Binding comes first because the toast and the delayed reset read the fields set here
        // once the selection view reports the save.
        bindActivity(activity, controller);
        controller.getSelectionView().saveRemote(selectedDrawerItem, remote, this);
    }

    private void bindActivity(Activity activity, MainController controller) {
        activityRef = new WeakReference<>(activity);
        this.controller = controller;
    }

    @Override
    public void onRemoteCreated(RemoteObj remoteObj) {
        // getRemoteType is called before addRemote, so any TV name the type callbacks set during
        // that call is already on the object when it is stored.
        remoteObj.getRemoteType(this);
        controller.getFavoritesStore().addRemote(remoteObj);
        scheduleReset();
    }

    private void scheduleReset() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread; the reset then runs on that same thread
        // after 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.getSelectionView().resetButtons();
            }
        }, 400L);
    }

    @Override
    public void onAcRemote(ACRemoteObj ac) {
        showSavedToast(ac);
    }

    @Override
    public void onCableRemote(CableRemoteObj cable) {
        // Copies the TV currently chosen in preferences onto the remote that onRemoteCreated then
        // stores; the TV box and media center callbacks repeat this pattern.
        cable.setTvName(AppPreferences.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + AppPreferences.getInstance().getCurrentTv());
        showSavedToast(cable);
    }

    @Override
    public void onTvRemote(TVRemoteObj tv) {
        // TV remotes get no TV name; only the toast follows.
        System.out.println("drawer save remotes helper: doing nothing more then just a save! tv item not modified");
        showSavedToast(tv);
    }

    @Override
    public void onSoundBarRemote(SoundBarRemoteObj soundBar) {
        showSavedToast(soundBar);
    }

    @Override
    public void onProjectorRemote(ProjectorRemoteObj projector) {
        showSavedToast(projector);
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBox) {
        tvBox.setTvName(AppPreferences.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + AppPreferences.getInstance().getCurrentTv());
        showSavedToast(tvBox);
    }

    @Override
    public void onGameRemote(GameRemoteObj game) {
        showSavedToast(game);
    }

    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj audioReceiver) {
        showSavedToast(audioReceiver);
    }

    @Override
    public void onLedRemote(LedRemoteObj led) {
        showSavedToast(led);
    }

    @Override
    public void onDvrRemote(DvrRemoteObj dvr) {
        showSavedToast(dvr);
    }

    @Override
    public void onCarRadioRemote(CarRadioRemoteObj carRadio) {
        showSavedToast(carRadio);
    }

    @Override
    public void onCameraRemote(CameraRemoteObj camera) {
        showSavedToast(camera);
    }

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenter) {
        mediaCenter.setTvName(AppPreferences.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + AppPreferences.getInstance().getCurrentTv());
        showSavedToast(mediaCenter);
    }

    @Override
    public void onMiscRemote(MiscRemoteObj misc) {
        showSavedToast(misc);
    }

    private void showSavedToast(RemoteObj remoteObj) {
        // Reads activityRef once; the toast text embeds the remote's name via the
        // favs_remote_added format string.
        Activity activity = activityRef.get();
        // The activity may have been collected while the save was pending; in that case the toast
        // is dropped and nothing else changes.
        if (activity == null) {
            return;
        }
        UiUtils.showToast(activity, activity.getString(R.string.favs_remote_added, remoteObj.getRemoteName()));
    }
}
