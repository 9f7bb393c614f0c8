/*
 * Supplies the drawer's click listeners and the dialogs they open. A long click is sent to the
 * controller's menu callback, the refresh listener notifies the controller and opens a TV selector
 * dialog, and the settings listener shows the favourites dialog. Both controller fields hold the
 * same object passed to the constructor: one is typed as MenuCallback for menu clicks, the other
 * as MainController for everything else.
 */
package com.welvazo.generalremotelib.drawer.items;

import android.app.Activity;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.favorites.FavoritesDialog;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.main.menu.MenuCallback;
import com.welvazo.generalremotelib.dialogs.tv.TvSelectorDialog;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DrawerItemFactory {

    private MenuCallback drawerManager;
    /**
     * Created on the first settings click and reused for every later one.
     */
    public FavoritesDialog remoteFragment;
    private final Activity activity;
    private final MainController savedRemoteListeners;


    public DrawerItemFactory(Activity activity, MainController drawerManager) {
        this.drawerManager = drawerManager;
        this.activity = activity;
        this.savedRemoteListeners = drawerManager;
    }

    public Drawer.OnDrawerItemLongClickListener createItemClickListener() {
        return new Drawer.OnDrawerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int i, IDrawerItem drawerItem) {
                drawerManager.onMenuItemClicked(drawerItem, i);
                // Returning true marks the long click as consumed.
                return true;
            }
        };
    }

    public Drawer.OnDrawerItemClickListener createItemRefreshListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
                savedRemoteListeners.onItemClickStarted();
                rebuildDrawer();
                // Returning false leaves the drawer to go on with its own click handling.
                return false;
            }
        };
    }

    public void rebuildDrawer() {
        // A new dialog is built and started on every call, reading the controller's current remote
        // manager.
        TvSelectorDialog tvSelectorDialog = new TvSelectorDialog(activity, savedRemoteListeners, savedRemoteListeners.getRemoteManager());
        tvSelectorDialog.buildDialog().create().start();
    }

    public Drawer.OnDrawerItemClickListener createItemSettingsListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem drawerItem){
                if(remoteFragment == null){
                    remoteFragment = new FavoritesDialog();
                }
                // The dialog is given the activity and controller each time it is shown.
                remoteFragment.showAddToFavorites(activity, savedRemoteListeners);
                return false;
            }
        };
    }

}
