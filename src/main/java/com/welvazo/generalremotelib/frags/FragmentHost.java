/*
 * Callbacks the hosting activity provides to its fragments: readiness, choices made along the
 * category, company and remote flow, back navigation, and access to the shared RemoteManager.
 */
package com.welvazo.generalremotelib.frags;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.RemoteManager;

public interface FragmentHost {
    void onReady();

    void onRemoteChosen(RemoteObj remote);

    void onFragmentLoaded(String tag);

    void onSelectionMade(String tag, String remoteName );

    void onCategoryChosen(String category);

    void onBackPressed();

    RemoteManager getRemoteManager();
    void resetFlow();

    void goHome();
}
