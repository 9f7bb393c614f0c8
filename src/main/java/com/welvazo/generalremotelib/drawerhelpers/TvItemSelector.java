/*
 * Applies a TV choice for the current remote: it clears the shown TV when the "no TV" entry is
 * picked, stores the choice under the remote's name if the remote is a favourite, then shows the
 * chosen TV.
 */
package com.welvazo.generalremotelib.drawerhelpers;

import android.app.Activity;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.remotes.RemoteObj;

public class TvItemSelector {
    public void selectTvItem(Activity activity, MainController controller, String tvName) {
        if(tvName.equals(activity.getResources().getString(R.string.no_tv_item))) {
            // No return follows, so showTv below still runs with the "no TV" label after the
            // clear.
            controller.getScreenHost().clearTv();
        }
        RemoteObj remote = controller.getRemoteSession().getRemote();
        if (remote.isFav()) {
            controller.getFavoritesStore().setTvName(remote.getRemoteName(), tvName);
        }
        controller.getScreenHost().showTv(tvName);
    }
}
