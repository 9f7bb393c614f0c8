/*
 * Receives what the drawer reports: item clicks, the two switch states, and requests for the
 * remotes, about and membership screens. DrawerClickHandler calls it on the host.
 */
package com.welvazo.generalremotelib.main.menu;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface MenuCallback {

    void onMenuItemClicked(IDrawerItem item, int position);

    void onIrSensorToggled(boolean value);

    void onVibrateToggled(boolean value);

    /**
     * Each per-item click listener calls this first, before it asks for a screen.
     */
    void onItemClickStarted();

    void onRemotesRequested();

    void onAboutRequested();

    void onMembershipRequested();

}
