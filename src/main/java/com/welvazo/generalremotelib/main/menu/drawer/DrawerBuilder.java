/*
 * Builds the navigation drawer's items once and keeps references to them, so later calls can
 * insert, remove or re-check the same instances. buildItems must run before addItemsToDrawer and
 * before any update or getter call, because the fields stay null until then. All click and toggle
 * listeners come from one DrawerClickHandler, which is given this builder back so it can read the
 * switch items. Items are later found in the host's drawer by tag strings such as "No remotes
 * default" and "Membership default", so the tags used in those lookups must not change. Switch
 * state changes are posted to the main thread after a short delay.
 */
package com.welvazo.generalremotelib.main.menu.drawer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DrawerBuilder {

    /**
     * Built by buildItems and reused, so the same instances can be looked up, removed and
     * re-added.
     */
    private PrimaryDrawerItem homeItem, emptyRemotesItem, aboutItem, remoteNotWorkingItem, membershipItem;
    private SwitchDrawerItem vibrateToggle, irSensorToggle;
    private final Activity activity;
    private final MainController host;
    private final DrawerClickHandler clickHandler;

    public DrawerBuilder(Activity activity, MainController host) {
        this.activity = activity;
        this.host = host;

        // The handler gets this builder back so its drawer-wide listener can compare clicked items
        // with the switch instances held here.
        clickHandler = new DrawerClickHandler(activity, this, host);
    }

    public void buildItems() {
        // A click on Home goes to remotesClickListener, which clears the drawer's selection and
        // asks for the remotes screen.
        homeItem = new PrimaryDrawerItem()
                .withName(activity.getResources().getString(R.string.main_menu))
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_home))
                .withTag("Home default").withOnDrawerItemClickListener(clickHandler.remotesClickListener());
        // A disabled placeholder that shows under the saved-remotes section while the favorites
        // list is empty; refreshEmptyRemotes re-inserts this same instance.
        emptyRemotesItem = new PrimaryDrawerItem().withName(R.string.empty_remotes_list)
                .withTag("No remotes default").withEnabled(false);
        // The listener from irSensorToggleListener ends in onVibrateToggled 250 ms later, so this
        // switch reports vibration changes despite the listener's name. The fixed identifier gives
        // the item a stable identity in the drawer.
        vibrateToggle = new SwitchDrawerItem().withName(R.string.vibrate_on_click)
                .withTag("Vibrate on click default")
                .withIdentifier(74635552244L).withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_vibrate))
                .withOnCheckedChangeListener(clickHandler.irSensorToggleListener());

        // Wired to membershipClickListener, so this item ends in onMembershipRequested and returns
        // false to the drawer.
        remoteNotWorkingItem = new PrimaryDrawerItem().withName(R.string.remote_not_working_item)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_remote_not_work))
                .withTag("Remote does not work default").withOnDrawerItemClickListener(clickHandler.membershipClickListener());

        // Paired the other way round: vibrateToggleListener forwards straight to
        // onIrSensorToggled, with no delay.
        irSensorToggle = new SwitchDrawerItem().withName(activity.getString(
                R.string.external_ir_item))
                .withTag("Activate Infra Red Sensor default")
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_no_ir))
                .withOnCheckedChangeListener(clickHandler.vibrateToggleListener());

        // Opens the MembershipDialog through rewardAdListener; showMembershipItem and hideAdsItem
        // find the item later by its tag.
        membershipItem = new PrimaryDrawerItem().withName(R.string.membership)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_no_ads))
                .withTag("Membership default")
                .withOnDrawerItemClickListener(clickHandler.rewardAdListener());

        aboutItem = new PrimaryDrawerItem().withName(R.string.about)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_about))
                .withTag("About default").withOnDrawerItemClickListener(clickHandler.aboutClickListener());

    }

    public void addItemsToDrawer() {
        // The order here fixes the layout: Home first, then the section header, the placeholder
        // and a divider, then the two switches and the remaining actions.
        host.getDrawer().addItems(homeItem, new SectionDrawerItem()
                .withName(R.string.my_remotes).withTag("Saved remotes open default"), emptyRemotesItem
                , new DividerDrawerItem().withTag("Saved remotes default"), vibrateToggle, irSensorToggle, remoteNotWorkingItem,
                membershipItem, aboutItem);
    }

    public void refreshEmptyRemotes() {
        // The placeholder stands once, and only while no remote is saved.
        if (host.getDrawer().getDrawerItem("No remotes default") == null && host.getFavoritesStore().getFavorites().isEmpty())
            host.getDrawer().addItemAtPosition(emptyRemotesItem, host.getSavedRemotesPosition() + 1);
    }

    public void updateIrSensorState(final boolean checked) {
        // The change is posted to the main looper to run after 240 ms rather than applied at once,
        // so a caller that reads irSensorToggle right afterwards still sees the old checked state.
        // withChecked changes only the model; updateItem makes the drawer redraw that row.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irSensorToggle.withChecked(checked);
                host.getDrawer().updateItem(irSensorToggle);
            }
        }, 240);
    }


    public void updateVibrateState(final boolean checked) {
        // Uses the same 240 ms deferral as the infrared switch; switchesListener relies on it when
        // it reads isChecked again right after calling this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrateToggle.withChecked(checked);
                host.getDrawer().updateItem(vibrateToggle);
            }
        }, 240);
    }

    public void registerToggleListener() {
        // Installs one listener for the whole drawer. It flips the two switches and forwards
        // clicks on the item whose identifier matches SmartRemoteDrawerItem.ENTRY.
        host.getDrawer().setOnDrawerItemClickListener(clickHandler.switchesListener());
    }

    /**
     * Returns the same instance that was added to the drawer, so a reference comparison identifies
     * clicks on it. Returns null before buildItems.
     */
    SwitchDrawerItem getVibrateToggle() {
        return vibrateToggle;
    }

    SwitchDrawerItem getIrSensorToggle() {
        return irSensorToggle;
    }

    public void showMembershipItem() {
        // The item is looked up by tag at call time, because earlier insertions may have shifted
        // its position.
        int position = host.getDrawer().getPosition(host.getDrawer().getDrawerItem("Membership default"));
        host.getDrawer().removeItemByPosition(position);

        // A fixed index is used, whatever position the removed item had.
        position = 1;
        host.getDrawer().addItemsAtPosition(position, new IDrawerItem[]{new SectionDrawerItem()
                .withName(R.string.membership_premium)
                .withTag("Saved remotes open default")
                .withTextColorRes(R.color.gold)});

    }

    /**
     * While ad-free hours are active, the membership (no ads) item is taken out of the drawer.
     */
    public void hideAdsItem() {
        // Removes by the position of the tagged item as it is found now, not by a stored index.
        host.getDrawer().removeItemByPosition(host.getDrawer().getPosition(host.getDrawer().getDrawerItem("Membership default")));
    }
}
