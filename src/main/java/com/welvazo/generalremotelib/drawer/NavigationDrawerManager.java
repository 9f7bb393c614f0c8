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
import com.mikepenz.materialdrawer.d.k_2;

import java.io.InputStream;

/**
 * Builds and updates the navigation drawer items for saved remotes, the volume selector and
 * favourites.
 */
public class NavigationDrawerManager {

    private final Activity activity;
    private final MainController host;
    private SavedRemoteItemListenerFactory savedRemoteListeners;
    private RemoteCreator remoteSaver;
    private DrawerItemFactory drawerItemFactory;
    private k_2 volumeItem;
    private k_2 favsItem;
    private Handler handler;

    public NavigationDrawerManager(Activity activity, MainController host) {
        this.activity = activity;
        this.host = host;
        // The remote creator is built here, but drawerItemFactory and savedRemoteListeners are
        // only created in initDrawer, which must run before createRemoteItem or the item creators
        // are used.
        remoteSaver = new RemoteCreator(activity, host);
    }

    private void createVolumeItem(){
        // the Object cast sets the item's tag, not its name
        volumeItem = new k_2()
                .b(R.string.select_volume)
                .a(android.support.v4.content.b_2.a(activity, R.drawable.drawer_item_tv))
                .a((Object) "Volume default")
                .a(drawerItemFactory.createItemRefreshListener());
    }

    private void createFavsItem(){
        favsItem = new k_2()
                .b(R.string.favs_input)
                .a(android.support.v4.content.b_2.a(activity, R.drawable.favs_icon))
                .a((Object) "Favs default")
                .a(drawerItemFactory.createItemSettingsListener());
    }

    public void initDrawer() {
        drawerItemFactory = new DrawerItemFactory(activity, host);
        savedRemoteListeners = new SavedRemoteItemListenerFactory(host);
        host.getDrawer().a(drawerItemFactory.createItemClickListener());
    }

    public com.mikepenz.materialdrawer.d.a.a_2 createRemoteItem(String name, String id) {
        // Registers the id with the custom remote manager before the item is built.
        host.getCustomRemoteManager().addRemoteId(id);
        Drawable remoteImage = loadRemoteIcon(id);
        k_2 item = new k_2()
                .a(remoteImage)
                .a(name)
                .a((Object) id);
        // The click listener captures the display name, so a renamed remote keeps its old name in
        // this listener until the item is rebuilt.
        item.a(savedRemoteListeners.createClickListener(name));
        return item;
    }

    private Drawable loadRemoteIcon(String id) {
        InputStream inputStream;
        // A stored image takes precedence over the bundled asset with the same id.
        if(host.getRemoteManager().getStoredImageIds().contains(id)){
            inputStream = host.getRemoteManager().openStoredImage(id);
        }else{
            inputStream = AssetUtils.openRemoteImage(activity, id);
        }
        return Drawable.createFromStream(inputStream, "src");
    }

    public void removeNewItemTitle() {
        System.out.println("deleting new item title!");
        // The new item title sits in the position just after the saved remotes.
        int index = host.getSavedRemotesPosition() + 1;
        host.getDrawer().a(index);
    }

    public void updateVolumeItem(final int position){
        if(volumeItem == null){
            createVolumeItem();
        }
        // handler is null until initHandler runs, so calling this first throws. The update is
        // posted to the main looper so the drawer changes on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.getDrawer().b(volumeItem, position);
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
                host.getDrawer().b(favsItem, position);
            }
        });
    }

    public void selectItem(int position) {
        host.getDrawer().a(position);
    }

    public void saveRemote(String remoteName, RemoteObj remote, RemoteCreator.RemoteSaveListener listener) {
        remoteSaver.cloneRemote(remoteName, remote, listener);
    }

    public boolean hasDefaultRemote(Activity activity) {
        return (host.getDrawer().a("No remotes default") != null);
    }

    public void renameRemote(String originalName, String newName) {
        remoteSaver.selectRemote(originalName, newName);
    }

    public void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void refreshDrawer() {
        drawerItemFactory.rebuildDrawer();
    }

    public void selectLastItem() {
        // -1 means there is no favourites position, so nothing is selected.
        int lastPos = host.getFavsPosition();
        if(lastPos == -1){
            return;
        }
        host.getDrawer().a(lastPos);
    }
}
