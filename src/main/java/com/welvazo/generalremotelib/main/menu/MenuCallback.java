package com.welvazo.generalremotelib.main.menu;

import com.mikepenz.materialdrawer.d.a.a_2;

public interface MenuCallback {

    void onMenuItemClicked(a_2 item, int position);

    void onIrSensorToggled(boolean value);

    void onVibrateToggled(boolean value);

    void onItemClickStarted();

    void onRemotesRequested();

    void onAboutRequested();

    void onMembershipRequested();

}
