package com.welvazo.generalremotelib.drawer.items.remote;

import android.view.View;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.mikepenz.materialdrawer.c_2;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

/**
 * Builds click listeners for saved-remote drawer items.
 */
public class SavedRemoteItemListenerFactory {

    private final MainController host;
    private final RemoteTypeCallback remoteTypeCallback;

    public SavedRemoteItemListenerFactory(MainController host) {
        this.host = host;
        remoteTypeCallback = new RemoteTypeCallback(host);
    }

    public c_2.a_2 createClickListener(final String remoteName) {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                host.onItemClickStarted();
                CrashLogger.log("[drawer] clickedIrOrSmart on saved remote " + remoteName);
                // The item's tag is set from the remote id when the item is created.
                String tag = drawerItem.j().toString();
                if(isActualRemoteSelected(tag)){
                    // Returning false skips loading the remote again when it is already the one
                    // shown.
                    return false;
                }
                // The stored remote reports its type through RemoteTypeCallback, which then
                // forwards the remote to the host.
                host.getFavoritesStore().getRemote(remoteName).getRemoteType(remoteTypeCallback);
                return true;
            }
        };
    }

    private boolean isActualRemoteSelected(String tag) {
        // Both checks must hold, so the tag must equal "actual_remote_frag" and also the host's
        // remote id.
        return isActualRemoteFragment(tag) && matchesHostKey(tag);
    }

    private boolean isActualRemoteFragment(String tag) {
        return tag.equals("actual_remote_frag");
    }

    private boolean matchesHostKey(String tag) {
        return tag.equals(host.getRemoteId());
    }

}
