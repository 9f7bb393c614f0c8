/*
 * Turns drawer clicks and switch changes into MenuCallback calls on the host, which serves both as
 * the callback and as the source of the drawer. Each per-item listener first calls
 * onItemClickStarted, then records the clicked item's tag in selectedName, then asks the host for
 * a screen. The two switches reach the host by two routes: their own checked-change listeners, and
 * switchesListener, which flips them itself through the builder and forwards the new value.
 * Vibration changes always reach the host 250 ms later on the main thread; infrared changes reach
 * it at once.
 */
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
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

class DrawerClickHandler {

    /**
     * Tag of the last item clicked through a per-item listener; null until the first such click.
     * Only aboutClickListener reads it.
     */
    private String selectedName;
    /**
     * The same object as host, held through its MenuCallback type.
     */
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

    Drawer.OnDrawerItemClickListener aboutClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem item) {
                callback.onItemClickStarted();
                // A repeat click is ignored only when the stored tag equals the text of the about
                // string resource; in that case false is returned before selectedName or the host
                // is touched.
                if (isSelectedByResource(R.string.about))
                    return false;
                selectedName = item.getTag().toString();
                callback.onAboutRequested();
                return true;
            }
        };
    }

    private boolean isSelectedByResource(int resource) {
        // Because of the null check, the first click always counts as not selected.
        return selectedName != null && selectedName.equals(activity.getResources().getString(resource));
    }

    Drawer.OnDrawerItemClickListener remotesClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem item) {
                callback.onItemClickStarted();
                selectedName = item.getTag().toString();
                // Clears the drawer's highlight so that Home does not stay marked as the current
                // entry.
                host.getDrawer().deselect();
                callback.onRemotesRequested();
                return true;
            }
        };
    }

    Drawer.OnDrawerItemClickListener membershipClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem item) {
                callback.onItemClickStarted();
                selectedName = item.getTag().toString();
                callback.onMembershipRequested();
                // Returns false, unlike the other item listeners, so the drawer library does not
                // treat the click as consumed.
                return false;
            }
        };
    }

    OnCheckedChangeListener vibrateToggleListener() {
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem iDrawerItem, CompoundButton buttonView, boolean isChecked) {
                // Forwards at once to onIrSensorToggled; DrawerBuilder attaches this listener to
                // the infrared switch.
                forwardIrToggle(isChecked);
            }
        };
    }

    OnCheckedChangeListener irSensorToggleListener() {
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem iDrawerItem, CompoundButton buttonView, boolean isChecked) {
                // Goes through the delayed path to onVibrateToggled; DrawerBuilder attaches this
                // listener to the vibration switch.
                notifyDelayedCallback(isChecked);
            }
        };
    }

    private void notifyDelayedCallback(final boolean value) {
        // 250 ms is 10 ms longer than the builder's 240 ms switch redraw, so when both are posted
        // together the switch is redrawn before the host hears of the change.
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

    Drawer.OnDrawerItemClickListener switchesListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                if (isVibrateItem(iDrawerItem)) {
                    // updateVibrateState only posts its change, so the isChecked read on the next
                    // line still returns the old state and both calls get the same value. For
                    // example, a switch that was off sends true to the redraw and, 250 ms later,
                    // true to onVibrateToggled.
                    builder.updateVibrateState(!builder.getVibrateToggle().isChecked());
                    notifyDelayedCallback(!builder.getVibrateToggle().isChecked());
                } else if (isIrSensorItem(iDrawerItem)) {
                    builder.updateIrSensorState(!builder.getIrSensorToggle().isChecked());
                    // The infrared switch works the same way, but the host is told at once, before
                    // the 240 ms redraw.
                    forwardIrToggle(!builder.getIrSensorToggle().isChecked());
                } else if (isMembershipItem(iDrawerItem)) {
                    // This goes through host.getCallback(), a different path from the MenuCallback
                    // used elsewhere.
                    host.getCallback().onDrawerItemClicked();
                }
                // Every click is reported as consumed, whether or not it matched one of the three
                // cases.
                return true;
            }

            private boolean isVibrateItem(IDrawerItem iDrawerItem) {
                // Reference equality works because the builder hands out the very instance it put
                // in the drawer.
                return iDrawerItem == builder.getVibrateToggle();
            }
        };
    }

    private boolean isIrSensorItem(IDrawerItem iDrawerItem) {
        return iDrawerItem == builder.getIrSensorToggle();
    }

    private boolean isMembershipItem(IDrawerItem iDrawerItemBase) {
        // Compared by identifier, not by reference, so any item that carries the ENTRY identifier
        // matches.
        return iDrawerItemBase.getIdentifier() == SmartRemoteDrawerItem.ENTRY.getIdentifier();
    }

    Drawer.OnDrawerItemClickListener rewardAdListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem item) {
                callback.onItemClickStarted();
                selectedName = item.getTag().toString();

                // The dialog passes the chosen option to RewardFlow. Both outcomes return to the
                // remotes screen, and only onAdFlowCompleted, which is reached when option 0
                // grants premium, also calls showMembershipItem.
                new MembershipDialog(activity, new RewardFlow(new RewardFlow.RewardFlowListener() {
                    @Override
                    public void onAdFlowStarted() {
                        // RewardFlow calls this from onRewarded, after the ad-free hours have been
                        // stored.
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
