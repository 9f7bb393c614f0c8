/*
 * Coordinates the main screen's navigation drawer. It builds the menu, header and selection views,
 * places a native ad among the drawer items, forwards menu and drawer events to a ScreenHost and
 * tracks the remote currently in use. Loading runs in two phases through an AsyncJob: setup and
 * menu item building in the background step, then drawer creation, item insertion and listener
 * registration in the finish step, after which the host is told loading finished. Most methods
 * that touch the drawer assume the finish step has run; showNativeAd, isDrawerOpen and
 * onItemClickStarted check for a null drawer instead.
 */
package com.welvazo.generalremotelib.drawer2;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

import com.arasthel.asyncjob.AsyncJob;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.drawerhelpers.DrawerFactory;
import com.welvazo.generalremotelib.drawerhelpers.DrawerSaveHelper;
import com.welvazo.generalremotelib.drawerhelpers.TvItemSelector;
import com.welvazo.generalremotelib.main.menu.MenuCallback;
import com.welvazo.generalremotelib.drawer.NavigationDrawerManager;
import com.welvazo.generalremotelib.actions.remote.RemoteDeleter;
import com.welvazo.generalremotelib.actions.remote.RemoteListReloader;
import com.welvazo.generalremotelib.nativeads.NativeAdCallback;
import com.welvazo.generalremotelib.nativeads.NativeAdLoader;
import com.welvazo.generalremotelib.dialogs.tv.TvSelectorDialog;
import com.welvazo.generalremotelib.drawer.items.remote.NativeAdDrawerItem;
import com.welvazo.generalremotelib.remoteactions.RemoteActionBase;
import com.welvazo.generalremotelib.frags.actualremote.favorites.FavoritesDialog;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.notwork.NotWorkDialog;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.config.filter.FavouriteStore;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welvazo.generalremotelib.main.menu.drawer.DrawerBuilder;
import com.valderen.remotemanager.RemoteManager;

import java.util.Random;

public class MainController implements DrawerStateListener.DrawerCallbacks,
        MenuCallback, NativeAdCallback, TvSelectorDialog.TvSelectedListener, FavoritesDialog.FavoriteCallback {
    private DrawerBuilder mainMenuView;
    private Activity activity;
    private NavigationDrawerManager selectionView;
    private AccountHeader drawerHeader;
    private Drawer drawer;
    private DrawerStateListener drawerListener;
    private ScreenHost host;
    private RemoteActionBase remoteSessionController;
    private RemoteObj currentRemote;
    private RemoteManager remoteManager;
    private RemoteManager customRemoteManager;
    private DrawerSaveHelper remoteLauncher;
    private NativeAdLoader bannerAd;
    private NativeAdDrawerItem nativeAdView;
    private CompletionCallback callback;
    private boolean loading = false;
    /**
     * An ad that arrived while the drawer did not exist yet, shown and cleared at the end of
     * loading.
     */
    private UnifiedNativeAd pendingNativeAd;
    /**
     * Identifier given to the ad drawer item so the previous ad item can be found and removed
     * before a new one is inserted.
     */
    private long adPlacementId = 9876543234L;
    private FavouriteStore favoritesStore = FavouriteStore.getInstance();

    /**
     * Only configures the job and returns its builder; nothing runs until the caller creates and
     * starts it.
     */
    public AsyncJob.AsyncJobBuilder startLoading(final ScreenHost config, final RemoteManager remoteManager){
        return new AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // setup must come before initMainMenu, which builds the menu with the
                        // activity that setup stores.
                        setup(config, remoteManager);
                        initMainMenu();
                        return true;
                    }
                })
                .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // The selection view's handler is initialized before the drawer is built.
                        // The drawer exists before the selection view and menu items attach to it.
                        // Menu items are in place before a pending ad is inserted, so the ad
                        // position is clamped against the full item list.
                        selectionView.initHandler();
                        createDrawer();
                        selectionView.initDrawer();
                        mainMenuView.addItemsToDrawer();
                        // An ad that loaded during the background step is inserted now that the
                        // drawer exists.
                        if (pendingNativeAd != null) {
                            UnifiedNativeAd ad = pendingNativeAd;
                            pendingNativeAd = null;
                            showNativeAd(ad);
                        }
                        mainMenuView.registerToggleListener();
                        drawer.getDrawerLayout().addDrawerListener(drawerListener.createListener());
                        favoritesStore.reload();
                        // Applies the stored external IR setting to the menu switch and to
                        // IrHandler; this needs mainMenuView from the background step.
                        setRemoteOptionsEnabled(config.getSettings().isExternalIrChecked());
                        // The host hears about completion only after the drawer is fully set up.
                        host.onLoadFinished();
                    }
                });
    }

    /**
     * Stores the activity, host and manager that later steps use, then starts ad loading; an ad
     * that loads before the drawer exists is held in pendingNativeAd.
     */
    private void setup(ScreenHost config, RemoteManager remoteManager) {
        activity = config.getActivity();
        host = config;
        this.remoteManager = remoteManager;
        FavouriteStore.getInstance().init(activity);
        drawerHeader = new DrawerFactory().createDrawer(activity);
        selectionView = new NavigationDrawerManager(activity, this);
        drawerListener = new DrawerStateListener(this);
        remoteSessionController = new RemoteActionBase(activity, this);
        initAds();
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        showNativeAd(nativeAd);
    }

    /**
     * Ads load only for non-premium users when the config enables them; otherwise bannerAd stays
     * null and loadAds returns at once.
     */
    public void initAds() {
        if (!AppPreferences.getInstance().isPremium()) { // if not premium we load ads
            if (AppConfig.getInstance().isAdsEnabled()) { //show ads or not
                bannerAd = new NativeAdLoader(this);
                loadAds();
            }
        }
    }

    /**
     * Asks the loader to refresh only when its ad is older than the configured number of seconds;
     * called at setup and on each drawer close.
     */
    public void loadAds() {
        if (bannerAd == null) return;
        bannerAd.refreshIfStale(activity, AppConfig.getInstance().getAdRefreshSeconds());
    }

    private void initMainMenu(){
        mainMenuView = new DrawerBuilder(activity, this);
        mainMenuView.buildItems();
    }

    /**
     * Builds the drawer with only the account header; menu items are added afterwards by
     * mainMenuView.addItemsToDrawer.
     */
    private void createDrawer() {
            drawer = new com.mikepenz.materialdrawer.DrawerBuilder()
                    .withActivity(activity)
                    .withAccountHeader(drawerHeader)
                    .build();

        System.out.println("drawer: default items count is: " + drawer.getDrawerItems().size());
    }

    @Override
    public void onItemClickStarted() {
        if (drawer != null) drawer.closeDrawer();
    }

    @Override
    public void onMenuItemClicked(IDrawerItem item, int position) {
        // A menu item click is handed, with its position, to RemoteDeleter.
        new RemoteDeleter().delete(activity, this, item, position);
    }

    @Override
    public void onRemotesRequested() {
        CrashLogger.log("[drawer] on main menu clickedIrOrSmart");
        host.onRemotesRequested();
    }

    @Override
    public void onAboutRequested() {
        CrashLogger.log("[drawer] on main menu clickedIrOrSmart");
        host.onAboutRequested();
    }

    public void onMainMenuRemoteSelected(RemoteObj remoteObj) {
        CrashLogger.log("[drawer] on main menu clickedIrOrSmart");
        host.onRemoteSelected(remoteObj);
    }

    @Override
    public void onMembershipRequested() {
        CrashLogger.log("[drawer] on remote no work clickedIrOrSmart");

        NotWorkDialog popup = new NotWorkDialog(activity);
        popup
                .showAsync()
                .create()
                .start();
    }

    @Override
    public void onIrSensorToggled(boolean isIrSensorOn) {
        CrashLogger.log("[drawer] external ir switch toggled to: " + isIrSensorOn);
        host.onIrSensorToggled(isIrSensorOn);
    }

    @Override
    public void onVibrateToggled(boolean isVibrateOn) {
        CrashLogger.log("[drawer] vibrate toggled to: " + isVibrateOn);
        host.onVibrateToggled(isVibrateOn);
    }

    /**
     * Needs the drawer built by the finish step of startLoading, since drawer is null before that.
     */
    public void openDrawer() {
        drawer.openDrawer();
        CrashLogger.log("[drawer] open");

    }

    public void closeMainMenu() {
        drawer.closeDrawer();
        // Runs only for closes made through this method, not for closes reported by the drawer
        // listener.
        mainMenuView.refreshEmptyRemotes();
    }

    public void showRemoteSettings() {
        new RemoteListReloader().reloadRemotes(this);
    }

    public Drawer getDrawer() {
        return drawer;
    }

    @Override
    public void onTvSelected(String item) {
      new TvItemSelector().selectTvItem(activity, this, item);
    }

    public void handleBack() {
        if (selectionView != null) {
            selectionView.refreshDrawer();
        }
    }

    public void setRemoteOptionsEnabled(boolean remoteOptionsEnabled){
        mainMenuView.updateIrSensorState(remoteOptionsEnabled);
        IrHandler.setExternalIrDetected(remoteOptionsEnabled);
    }

    public void setCustomRemoteManager(RemoteManager customRemoteManager) {
        this.customRemoteManager = customRemoteManager;
    }

    public RemoteManager getRemoteManager() {
        return remoteManager;
    }

    public RemoteManager getCustomRemoteManager() {
        return customRemoteManager;
    }

    public FavouriteStore getFavoritesStore(){
        return favoritesStore;
    }

    public boolean isDrawerOpen(){
        // False while the drawer has not been built.
        if(drawer == null) return false;
        return drawer.isDrawerOpen();
    }

    public boolean isFavorite(String name){
        return favoritesStore.contains(name);
    }

    public int getSavedRemotesPosition(){
        // Looks the item up by its tag.
        return drawer.getPosition(drawer.getDrawerItem("Saved remotes open default"));
    }

    public int getFavsPosition(){
        IDrawerItem item = drawer.getDrawerItem("Favs default");
        // Returns -1 when no drawer item carries this tag, otherwise the item's position.
        if(item == null){
            return -1;
        }
        return drawer.getPosition(item);
    }

    public void setMenuVisible(boolean isMenuVisible){
        mainMenuView.updateVibrateState(isMenuVisible);
    }

    //Drawer listener overrides
    @Override
    public void onDrawerClosed() {
        host.onMenuClosed();
        // Each close also gives the ad loader a chance to refresh a stale ad.
        loadAds();
    }

    @Override
    public void onDrawerOpened() {
        host.onMenuOpened();
    }

    @Override
    public void onDrawerSlid() {
        host.onMenuSlid();
    }

    public void onRemoteEntered(RemoteObj remoteObj){
        System.out.println("on actual remote enter. remote obj: " + remoteObj);
        // The entered remote becomes the one returned by getRemoteId and passed on by openRemote,
        // and it is attached to the session controller.
        currentRemote = remoteObj;
        remoteSessionController.attachRemote(currentRemote);
    }

    public void onRemoteExited(){
        remoteSessionController.applyVolumeDefault();
    }

    public String getRemoteId() {
        // Requires onRemoteEntered to have run, since currentRemote is null before that.
        return currentRemote.getRemoteId();
    }

    public NavigationDrawerManager getSelectionView() {
        return selectionView;
    }

    public ScreenHost getScreenHost (){
        return host;
    }

    public RemoteActionBase getRemoteSession(){
        return remoteSessionController;
    }

    public DrawerBuilder getMainMenuView() {
        return mainMenuView;
    }

    @Override
    public void onFavoriteAdded(String remoteId) {
        // A newly added favorite is opened at once through openRemote.
        openRemote(remoteId);
    }

    public void showNativeAd(UnifiedNativeAd nativeAd) {
        // Before the drawer exists, the ad is kept and shown at the end of loading. Otherwise any
        // earlier ad item is removed, a new item wraps the ad, and it is inserted at the
        // configured position after clamping.
        if (drawer == null) {
            pendingNativeAd = nativeAd;
            return;
        }
        prepareNativeAd();
        nativeAdView.setNativeAd(nativeAd);
        int desiredAdPos = AppConfig.getInstance().getAdPosition();

        desiredAdPos = clampAdPosition(desiredAdPos);

        drawer.addItemAtPosition(nativeAdView, desiredAdPos);
    }

    /**
     * Positions above the item count are cut to the count, so the ad goes last; positions below 1
     * become a random one from 1 to the count. With 6 items, 9 becomes 6, 0 becomes a value in
     * 1..6, and 3 stays 3. The count is taken after the old ad item was removed.
     */
    private int clampAdPosition(int desiredAdPos) {
        if (desiredAdPos > drawer.getDrawerItems().size()) {
            desiredAdPos = drawer.getDrawerItems().size();
        } else if (desiredAdPos < 1) {
            desiredAdPos = new Random().nextInt(drawer.getDrawerItems().size()) + 1;
        }
        return desiredAdPos;
    }

    public void prepareNativeAd() {
        // Removing by adPlacementId first keeps the drawer to a single ad item; a fresh item is
        // created for each ad.
        drawer.removeItem(adPlacementId);
        nativeAdView = (NativeAdDrawerItem) new NativeAdDrawerItem().withIdentifier(adPlacementId);

    }

    public interface CompletionCallback {
        void onComplete();

        void onDrawerItemClicked();
    }
    public void setCallback(CompletionCallback callback) {
        this.callback = callback;
    }
    public void openRemote(String remoteName) {
        // The helper is created on first use and reused; currentRemote is passed as is and is null
        // if no remote was entered yet.
        if (remoteLauncher == null) remoteLauncher = new DrawerSaveHelper();
        remoteLauncher.saveRemote(activity, this, remoteName, currentRemote);
    }

    public CompletionCallback getCallback() {
        return callback;
    }

    public void lockDrawer() {
        // Locked closed, the drawer cannot be swiped open by the user; unlockDrawer restores
        // normal gestures.
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    public void unlockDrawer() {
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
