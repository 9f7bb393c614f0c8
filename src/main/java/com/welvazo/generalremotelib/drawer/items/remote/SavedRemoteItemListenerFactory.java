/*
 * Builds the click listener for a saved-remote drawer item. On a click it notifies the host, logs
 * the remote's name, and checks the item's tag. Otherwise it looks the remote up in the favourites
 * store by name and resolves its type through a shared RemoteTypeCallback, which passes it on to
 * the host.
 */
package com.welvazo.generalremotelib.drawer.items.remote;

import android.view.View;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class SavedRemoteItemListenerFactory {

    private final MainController host;
    private final RemoteTypeCallback remoteTypeCallback;

    public SavedRemoteItemListenerFactory(MainController host) {
        this.host = host;
        remoteTypeCallback = new RemoteTypeCallback(host);
    }

    /**
     * The remote name is captured when the listener is created, and lookups later use that name.
     */
    public Drawer.OnDrawerItemClickListener createClickListener(final String remoteName) {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
                host.onItemClickStarted();
                CrashLogger.log("[drawer] clickedIrOrSmart on saved remote " + remoteName);
                // Items built by createRemoteItem carry the remote id as their tag.
                String tag = drawerItem.getTag().toString();
                // The click is not dispatched only when the tag is "actual_remote_frag" and also
                // equals the host's current remote id. Returning false then leaves the drawer to
                // handle the click as usual.
                if(isActualRemoteSelected(tag)){
                    return false;
                }
                // getRemoteType calls back the typed method that matches this remote, and
                // returning true marks the click as consumed.
                host.getFavoritesStore().getRemote(remoteName).getRemoteType(remoteTypeCallback);
                return true;
            }
        };
    }

    private boolean isActualRemoteSelected(String tag) {
        return isActualRemoteFragment(tag) && matchesHostKey(tag);
    }

    private boolean isActualRemoteFragment(String tag) {
        return tag.equals("actual_remote_frag");
    }

    private boolean matchesHostKey(String tag) {
        return tag.equals(host.getRemoteId());
    }

}
