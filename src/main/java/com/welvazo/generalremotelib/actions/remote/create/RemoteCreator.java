/*
 * Adds remotes to the saved-remotes section of the navigation drawer. A remote is added either as
 * a plain selection or by saving a pending remote under a name the user chooses. Both paths first
 * remove the pending new-item entry, but only when the selection view reports a default remote,
 * and then insert the new entry right after the saved-remotes header. Saving also checks the name,
 * blinks the new entry, opens the drawer and hands a renamed clone of the pending remote to the
 * caller's listener.
 */
package com.welvazo.generalremotelib.actions.remote.create;

import android.app.Activity;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class RemoteCreator {

    private Activity activity;
    private MainController manager;
    private RemoteBlinker blinker;

    public RemoteCreator(final Activity activity, MainController activityManager) {
        this.activity = activity;
        this.manager = activityManager;
    }

    public void selectRemote(String name, String brandId) {
        clearPendingRemote();
        addRemote(name, brandId);
    }

    public void cloneRemote(String name, RemoteObj pendingRemote, RemoteSaveListener listener) {
        // Only the exact empty string is rejected here. A null name throws at this call, and a
        // name made only of spaces passes.
        if (name.equals("")) {
            UiUtils.showToast(activity, activity.getString(R.string.remote_name_empty_error));
        } else if (hasRemoteNamed(name)) {
            UiUtils.showToast(activity, activity.getString(R.string.remote_name_taken));
        } else {
            clearPendingRemote();
            // The drawer entry gets the pending remote's id and the new name. It is added before
            // cloning, so it stays even when cloning fails and the listener is never called.
            IDrawerItem savedItem = addRemote(name, pendingRemote.getRemoteId());
            blinkNewRemote(savedItem);

            try {
                // The listener receives the renamed clone, not pendingRemote itself.
                RemoteObj confirmedRemote = (RemoteObj) pendingRemote.clone();
                confirmedRemote.setRemoteName(name);
                Analytics.logEvent(activity, Analytics.EVENT_REMOTE_SAVED, Analytics.favoriteBundle(pendingRemote.getRemoteId(), name));
                listener.onRemoteCreated(confirmedRemote);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearPendingRemote() {
        if (canModify()) {
            manager.getSelectionView().removeNewItemTitle();
        }
    }

    private IDrawerItem addRemote(String name, String id) {
        int currentPos = manager.getSavedRemotesPosition() + 1;
        IDrawerItem item = manager.getSelectionView().createRemoteItem(name, id);
        manager.getDrawer().addItemAtPosition(item, currentPos);
        manager.getDrawer().getAdapter().notifyAdapterDataSetChanged();
        return item;
    }

    private void blinkNewRemote(IDrawerItem savedItem) {
        if (blinker == null)
            blinker = new RemoteBlinker();
        blinker.blink(manager, savedItem);
        manager.openDrawer();
    }

    private boolean hasRemoteNamed(String name) {
        return manager.isFavorite(name);
    }

    private boolean canModify() {
        return manager.getSelectionView().hasDefaultRemote(activity);
    }

    public interface RemoteSaveListener {
        void onRemoteCreated(RemoteObj remoteObj);
    }
}
