package com.welvazo.generalremotelib.main.menu.drawer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.mikepenz.materialdrawer.d.a.a_2;
import com.mikepenz.materialdrawer.d.h_2;
import com.mikepenz.materialdrawer.d.k_2;
import com.mikepenz.materialdrawer.d.n;
import com.mikepenz.materialdrawer.d.o;

public class DrawerBuilder {

    private k_2 homeItem, emptyRemotesItem, aboutItem, remoteNotWorkingItem, membershipItem;
    private o vibrateToggle, irSensorToggle;
    private final Activity activity;
    private final MainController host;
    private final DrawerClickHandler clickHandler;

    public DrawerBuilder(Activity activity, MainController host) {
        this.activity = activity;
        this.host = host;

        clickHandler = new DrawerClickHandler(activity, this, host);
    }

    public void buildItems() {
        homeItem = new k_2()
                .a(activity.getResources().getString(R.string.main_menu))
                .a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_home))
                .a((Object) "Home default").a(clickHandler.remotesClickListener());
        emptyRemotesItem = new k_2().b(R.string.empty_remotes_list)
                .a((Object) "No remotes default").b(false);
        vibrateToggle = new o().b(R.string.vibrate_on_click)
                .a((Object) "Vibrate on click default")
                .a(74635552244L).a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_vibrate))
                .a(clickHandler.irSensorToggleListener());

        remoteNotWorkingItem = new k_2().b(R.string.remote_not_working_item)
                .a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_remote_not_work))
                .a((Object) "Remote does not work default").a(clickHandler.membershipClickListener());

        irSensorToggle = new o().a(activity.getString(
                R.string.external_ir_item))
                .a((Object) "Activate Infra Red Sensor default")
                .a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_no_ir))
                .a(clickHandler.vibrateToggleListener());

        membershipItem = new k_2().b(R.string.membership)
                .a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_no_ads))
                .a((Object) "Membership default")
                .a(clickHandler.rewardAdListener());

        aboutItem = new k_2().b(R.string.about)
                .a(ContextCompat.getDrawable(activity, R.drawable.drawer_item_about))
                .a((Object) "About default").a(clickHandler.aboutClickListener());

    }

    public void addItemsToDrawer() {
        host.getDrawer().a(homeItem, new n()
                .a(R.string.my_remotes).a("Saved remotes open default"), emptyRemotesItem
                , new h_2().a("Saved remotes default"), vibrateToggle, irSensorToggle, remoteNotWorkingItem,
                membershipItem, aboutItem);
    }

    public void refreshEmptyRemotes() {
        host.getDrawer().b(emptyRemotesItem, host.getSavedRemotesPosition() + 1);
    }

    public void updateIrSensorState(final boolean checked) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irSensorToggle.e(checked);
                host.getDrawer().b(irSensorToggle);
            }
        }, 240);
    }


    public void updateVibrateState(final boolean checked) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrateToggle.e(checked);
                host.getDrawer().b(vibrateToggle);
            }
        }, 240);
    }

    public void registerToggleListener() {
        host.getDrawer().a(clickHandler.switchesListener());
    }

    o getVibrateToggle() {
        return vibrateToggle;
    }

    o getIrSensorToggle() {
        return irSensorToggle;
    }

    public void showMembershipItem() {
        int position = host.getDrawer().a(host.getDrawer().a("Membership default"));
        host.getDrawer().a(position);

        position = 1;
        host.getDrawer().a(position, new a_2[]{new n()
                .a(R.string.membership_premium)
                .a("Saved remotes open default")
                .b(R.color.gold)});

    }
}
