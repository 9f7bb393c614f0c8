/*
 * Refreshes the drawer from the favorites store. It reloads the favorites, renames each drawer
 * entry to the stored name for its remote id, and hides the ads menu item when ad-free mode is
 * active.
 */
package com.welvazo.generalremotelib.actions.remote;

import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

public class RemoteListReloader {

	public RemoteListReloader() {

	}

	public void reloadRemotes(final MainController controller) {

		controller.getFavoritesStore().loadFavorites();

		// The count is taken once, after the reload.
		final int NUM_REMOTES = controller.getFavoritesStore().getFavorites().size();

		for(int i=0; i<NUM_REMOTES; i++) {

			final String REMOTE_NAME = controller.getFavoritesStore().getFavorites().get(i).getRemoteName();
			final String REMOTE_ID = controller.getFavoritesStore().getFavorites().get(i).getRemoteId();

			controller.getSelectionView().renameRemote(REMOTE_NAME, REMOTE_ID);
		}
		if(AppPreferences.getInstance().isAdFreeActive()) {
			controller.getMainMenuView().hideAdsItem();
		}
	}




}
