/*
 * Removes a remote entry from the navigation drawer and from the favorites store, and refuses any
 * entry whose tag contains "default". The item's tag is used for the default and current-remote
 * checks, while its display name is the key passed to the favorites store. A main-looper handler
 * schedules the follow-up steps. 750 ms after removal a toast appears and a second post is made,
 * and 500 ms after that the main menu closes if the first saved-remote slot holds the default
 * entry.
 */
package com.welvazo.generalremotelib.actions.remote;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

public class RemoteDeleter {

    /**
     * Main-looper handler that each delete call replaces; both delayed posts go through it.
     */
    private Handler handler;

    public void delete(final Activity activity, final MainController controller, IDrawerItem item, int position) {
        handler = new Handler(Looper.getMainLooper());
        // Any tag whose text contains "default", anywhere and case-sensitively, makes the entry
        // undeletable. The tag must be non-null, since every check calls toString on it.
        if(isDefaultRemote(item)){
            UiUtils.showToast(activity ,activity.getResources().getString(R.string.remote_could_not_delete));
        }
        else {
            CrashLogger.log("[drawer] deleted remote");
            // If the remote being deleted is the one open in the remote screen, the controller is
            // sent back to the remote list before the drawer entry disappears.
            if(isCurrentRemote(controller, item.getTag().toString())){
                controller.onRemotesRequested();
            }
            // Looks up the item's current adapter position. The position argument is never read.
            controller.getDrawer().removeItemByPosition(controller.getDrawer().getPosition(item));
            showDeletedMessage(activity, controller, item);

            // The cast assumes every deletable item is a Nameable; any other kind throws
            // ClassCastException after the drawer item is already gone.
            String remoteId = ((Nameable)item).getName().toString();
            controller.getFavoritesStore().removeFavorite(remoteId);
        }
    }

    private void showDeletedMessage(final Activity activity, final MainController controller, IDrawerItem item) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectDefaultRemote(controller);
                UiUtils.showToast(activity , activity.getResources().getString(R.string.remote_deleted));
            }
        } ,750);
    }

    private boolean isCurrentRemote(MainController controller, String remoteId) {
        return isActualRemoteFragment(controller) && matchesSelectedRemote(controller, remoteId);
    }

    private boolean isActualRemoteFragment(MainController controller) {
        return controller.getScreenHost().getCurrentFragmentTag().equals("actual_remote_frag");
    }

    private boolean matchesSelectedRemote(MainController controller, String remoteId) {
        return remoteId.equals(controller.getRemoteId());
    }

    private boolean isDefaultRemote(IDrawerItem item) {
        return item.getTag().toString().contains("default");
    }

    private void selectDefaultRemote(final MainController controller) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks the slot just after the saved-remotes header, which is the same slot
                // RemoteCreator inserts new remotes into.
                int currentPos = controller.getSavedRemotesPosition() + 1;
                IDrawerItem item = (IDrawerItem)controller.getDrawer().getAdapter().getItem(currentPos);
                // Compares the tag object directly with the string, so it matches only if getTag()
                // returns a String with exactly this text.
                if(item.getTag().equals("Saved remotes default")){
                    controller.closeMainMenu();
                }
            }
        } ,500);
    }
}
