/*
 * Builds the navigation drawer's entries for saved remotes, the volume selector and favourites,
 * and places or removes them through the host controller's drawer. The constructor creates the
 * RemoteCreator, which handles saving and renaming remotes. initDrawer must run before
 * createRemoteItem, refreshDrawer or either update method, because it creates the two factories
 * whose listeners those entries use. initHandler must run before updateVolumeItem or
 * updateFavsItem, which post their inserts to a main-thread handler. Drawer positions come either
 * from the caller or from the host's saved-remotes and favourites positions.
 */
package com.welvazo.generalremotelib.drawer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.actions.remote.create.RemoteCreator;
import com.welvazo.generalremotelib.drawer.items.DrawerItemFactory;
import com.welvazo.generalremotelib.drawer.items.remote.SavedRemoteItemListenerFactory;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.AssetUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

public class NavigationDrawerManager {

    private final Activity activity;
    private final MainController host;
    private SavedRemoteItemListenerFactory savedRemoteListeners;
    private RemoteCreator remoteSaver;
    private DrawerItemFactory drawerItemFactory;
    /**
     * Built on the first updateVolumeItem call and reused after that, so every later update
     * inserts this same instance.
     */
    private PrimaryDrawerItem volumeItem;
    private PrimaryDrawerItem favsItem;
    /**
     * Bound to the main looper by initHandler and null until then.
     */
    private Handler handler;

    public NavigationDrawerManager(Activity activity, MainController host) {
        this.activity = activity;
        this.host = host;
        remoteSaver = new RemoteCreator(activity, host);
    }

    /**
     * Clicking this entry goes to the factory's refresh listener, which notifies the host and
     * opens the TV selector dialog.
     */
    private void createVolumeItem(){
        // the Object cast sets the item's tag, not its name
        volumeItem = new PrimaryDrawerItem()
                .withName(R.string.select_volume)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.drawer_item_tv))
                .withTag("Volume default")
                .withOnDrawerItemClickListener(drawerItemFactory.createItemRefreshListener());
    }

    /**
     * Clicking this entry goes to the factory's settings listener, which shows the favourites
     * dialog.
     */
    private void createFavsItem(){
        favsItem = new PrimaryDrawerItem()
                .withName(R.string.favs_input)
                .withIcon(ContextCompat.getDrawable(activity, R.drawable.favs_icon))
                .withTag("Favs default")
                .withOnDrawerItemClickListener(drawerItemFactory.createItemSettingsListener());
    }

    public void initDrawer() {
        drawerItemFactory = new DrawerItemFactory(activity, host);
        savedRemoteListeners = new SavedRemoteItemListenerFactory(host);
        // A long click on any drawer item is passed to the host's menu callback along with its
        // position.
        host.getDrawer().setOnDrawerItemLongClickListener(drawerItemFactory.createItemClickListener());
    }

    /**
     * Each call registers the id with the custom remote manager. The id is stored as the item's
     * tag so the click listener can check it later, while the listener itself is keyed by the
     * display name.
     */
    public IDrawerItem createRemoteItem(String name, String id) {
        host.getCustomRemoteManager().addRemoteId(id);
        Drawable remoteImage = loadRemoteIcon(id);
        PrimaryDrawerItem item = new PrimaryDrawerItem()
                .withIcon(remoteImage)
                .withName(name)
                .withTag((Object) id);
        item.withOnDrawerItemClickListener(savedRemoteListeners.createClickListener(name));
        return item;
    }

    /**
     * Picks the image source in a fixed order: a built-in resource if the remote manager lists the
     * id among its names, otherwise the downloaded remote's stream if preferences mark it
     * downloaded, otherwise a bundled asset image.
     */
    private Drawable loadRemoteIcon(String id) {
        InputStream inputStream;
        if(host.getRemoteManager().getRemoteNames().contains(id)){
            inputStream = host.getRemoteManager().openResource(id);
        }else if(AppPreferences.getInstance().isRemoteDownloaded(id)){
            // a downloaded remote's own image, as the remote list shows it
            inputStream = host.getRemoteManager().openRemote(id).openConfigStream();
        }else{
            inputStream = AssetUtils.openRemoteImage(activity, id);
        }
        return Drawable.createFromStream(inputStream, "src");
    }

    public void removeNewItemTitle() {
        System.out.println("deleting new item title!");
        // The item right after the saved-remotes entry is removed. For example, with saved remotes
        // at position 3, the item at position 4 is removed.
        int index = host.getSavedRemotesPosition() + 1;
        host.getDrawer().removeItemByPosition(index);
    }

    public void updateVolumeItem(final int position){
        if(volumeItem == null){
            createVolumeItem();
        }
        // The insert runs later on the main thread, so the item is not in the drawer yet when this
        // method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.getDrawer().addItemAtPosition(volumeItem, position);
            }
        });
    }

    public void updateFavsItem(final int position){
        if(favsItem == null){
            createFavsItem();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Entering another remote keeps the one entry.
                if (host.getFavsPosition() == -1)
                    host.getDrawer().addItemAtPosition(favsItem, position);
            }
        });
    }

    public void selectItem(int position) {
        host.getDrawer().removeItemByPosition(position);
    }

    public void saveRemote(String remoteName, RemoteObj remote, RemoteCreator.RemoteSaveListener listener) {
        remoteSaver.cloneRemote(remoteName, remote, listener);
    }

    public boolean hasDefaultRemote(Activity activity) {
        // The drawer item is looked up by its tag, and the activity argument is not read.
        return (host.getDrawer().getDrawerItem("No remotes default") != null);
    }

    public void renameRemote(String originalName, String newName) {
        remoteSaver.selectRemote(originalName, newName);
    }

    public void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void refreshDrawer() {
        // Opens a new TV selector dialog through the factory.
        drawerItemFactory.rebuildDrawer();
    }

    public void resetButtons() {
        // -1 means there is no favourites position, so nothing is removed.
        int lastPos = host.getFavsPosition();
        if(lastPos == -1){
            return;
        }
        host.getDrawer().removeItemByPosition(lastPos);
    }
}
