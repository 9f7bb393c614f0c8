package com.welvazo.generalremotelib.main.menu.drawer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.drawer.items.SmartRemoteDrawerItem;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.main.menu.MenuCallback;
import com.welvazo.generalremotelib.main.menu.drawer.reward.RewardFlow;
import com.welvazo.generalremotelib.membership.ui.MembershipDialog;
import com.mikepenz.materialdrawer.c.b_2;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.a.a_2;

class DrawerClickHandler {

    private String selectedName;
    private MenuCallback callback;
    private final DrawerBuilder builder;
    private final MainController host;
    private final Activity activity;

    DrawerClickHandler(Activity activity, DrawerBuilder builder, MainController host) {
        this.activity = activity;
        callback = host;
        this.host = host;
        this.builder = builder;
    }

    c_2.a_2 aboutClickListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, a_2 item) {
                callback.onItemClickStarted();
                if (isSelectedByResource(R.string.about))
                    return false;
                selectedName = item.j().toString();
                callback.onAboutRequested();
                return true;
            }
        };
    }

    private boolean isSelectedByResource(int resource) {
        return selectedName != null && selectedName.equals(activity.getResources().getString(resource));
    }

    c_2.a_2 remotesClickListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, a_2 item) {
                callback.onItemClickStarted();
                selectedName = item.j().toString();
                host.getDrawer().i();
                callback.onRemotesRequested();
                return true;
            }
        };
    }

    c_2.a_2 membershipClickListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, a_2 item) {
                callback.onItemClickStarted();
                selectedName = item.j().toString();
                callback.onMembershipRequested();
                return false;
            }
        };
    }

    b_2 vibrateToggleListener() {
        return new b_2() {
            @Override
            public void a(a_2 iDrawerItem, CompoundButton buttonView, boolean isChecked) {
                forwardIrToggle(isChecked);
            }
        };
    }

    b_2 irSensorToggleListener() {
        return new b_2() {
            @Override
            public void a(a_2 iDrawerItem, CompoundButton buttonView, boolean isChecked) {
                notifyDelayedCallback(isChecked);
            }
        };
    }

    private void notifyDelayedCallback(final boolean value) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onVibrateToggled(value);
            }
        }, 250);
    }

    private void forwardIrToggle(final boolean value) {
        callback.onIrSensorToggled(value);
    }

    c_2.a_2 switchesListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, a_2 iDrawerItem) {
                if (isVibrateItem(iDrawerItem)) {
                    builder.updateVibrateState(!builder.getVibrateToggle().m());
                    notifyDelayedCallback(!builder.getVibrateToggle().m());
                } else if (isIrSensorItem(iDrawerItem)) {
                    builder.updateIrSensorState(!builder.getIrSensorToggle().m());
                    forwardIrToggle(!builder.getIrSensorToggle().m());
                } else if (isMembershipItem(iDrawerItem)) {
                    host.getCallback().onDrawerItemClicked();
                }
                return true;
            }

            private boolean isVibrateItem(a_2 iDrawerItem) {
                return iDrawerItem == builder.getVibrateToggle();
            }
        };
    }

    private boolean isIrSensorItem(a_2 iDrawerItem) {
        return iDrawerItem == builder.getIrSensorToggle();
    }

    private boolean isMembershipItem(a_2 iDrawerItemBase) {
        return iDrawerItemBase.f() == SmartRemoteDrawerItem.ENTRY.getIdentifier();
    }

    c_2.a_2 rewardAdListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int i, a_2 item) {
                callback.onItemClickStarted();
                selectedName = item.j().toString();

                new MembershipDialog(activity, new RewardFlow(new RewardFlow.RewardFlowListener() {
                    @Override
                    public void onAdFlowStarted() {
                        host.onRemotesRequested();
                    }

                    @Override
                    public void onAdFlowCompleted() {
                        host.getMainMenuView().showMembershipItem();
                        host.onRemotesRequested();
                    }
                } ,activity)).buildAndShow().create().start();
                return true;
            }
        };
    }
}
