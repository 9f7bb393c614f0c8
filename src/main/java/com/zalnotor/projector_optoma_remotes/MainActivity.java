/*
 * The app's main screen, which ties the library's parts to one activity. onCreate builds the
 * lifecycle handlers, the navigator and the drawer controller, and connects IR and billing. It
 * then waits until the terms are accepted before start loads the remote catalogue. Catalogue
 * callbacks come in on loading threads and are moved to the UI thread. The first onManagerChanged
 * builds the screen router and starts the drawer, and onLoadFinished navigates to the first
 * screen. The activity also acts as host, smart-device handler, remote controller and ad-config
 * provider, mostly by forwarding to AppPreferences and the navigator.
 */
package com.zalnotor.projector_optoma_remotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.sync.RemoteStorageManager;
import com.valderen.remotemanager.ui.RemoteViewController;
import com.welvazo.generalremotelib.AdConfigProvider;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.RemoteApp;
import com.welvazo.generalremotelib.RemoteRepository;
import com.welvazo.generalremotelib.ScreenRouter;
import com.welvazo.generalremotelib.billing.BillingManager;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.frags.FragmentNavigator;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.ir.HeadphoneMonitor;
import com.welvazo.generalremotelib.ir.IrHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityBackHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityCreateHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityDestroyHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityPauseHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityResumeHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityStopHandler;
import com.welvazo.generalremotelib.lifecycle.TrackingManager;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.dialog.TermsDialog;
import com.welvazo.generalremotelib.tools.dialog.TermsDialogListener;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The main screen: the remote catalogue, the remote itself and the drawer menu. Once the terms are
 * accepted it loads the catalogue, then shows the first screen the router picks.
 */
public class MainActivity extends AppCompatActivity implements ScreenHost, FragmentHost,
        FragmentNavigator.RemoteCallback, ScreenRouter.ScreenCallbacks, ActivityBackHandler.BackFallback,
        TermsDialogListener, BillingManager.PurchaseUpdateListener, AdConfigProvider,
        ScreenHost.SmartHandler, ScreenHost.RemoteController, com.welvazo.generalremotelib.tools.RemoteManager.Callback {

    /**
     * Each lifecycle callback below hands its work to one of these handlers, all of which are made
     * in onCreate.
     */
    private ActivityCreateHandler createHandler;
    private ActivityResumeHandler resumeHandler;
    private ActivityPauseHandler pauseHandler;
    private ActivityStopHandler stopHandler;
    private ActivityDestroyHandler destroyHandler;
    private ActivityBackHandler backHandler;

    private final TrackingManager trackingManager = new TrackingManager();
    private HeadphoneMonitor headphoneMonitor;
    private FragmentNavigator navigator;
    private MainController mainController;
    /**
     * Null until the first onManagerChanged; while it is null, the screens have not been built.
     */
    private ScreenRouter screenRouter;
    /**
     * Made in start, so it exists only once the terms are accepted.
     */
    private com.welvazo.generalremotelib.tools.RemoteManager remoteLoader;
    private ProgressDialogController progressController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppConfig.init(this);
        com.welvazo.generalremotelib.tools.ads.AppConfig.load(this);
        // Set before the handlers below are made, so the key is in place by the time they run.
        AppPreferences.getInstance().setLastRemoteKey(getString(R.string.app_short_name));

        createHandler = new ActivityCreateHandler(this);
        resumeHandler = new ActivityResumeHandler(this);
        pauseHandler = new ActivityPauseHandler(this);
        stopHandler = new ActivityStopHandler(this);
        destroyHandler = new ActivityDestroyHandler();
        backHandler = new ActivityBackHandler(this, this);
        headphoneMonitor = new HeadphoneMonitor(this);
        navigator = new FragmentNavigator(this, AppPreferences.getInstance(), this);
        mainController = new MainController();
        progressController = new ProgressDialogController(this);

        // Runs only after every handler and controller above exists.
        createHandler.handleCreate();
        IrHandler.getInstance().init(this);
        BillingManager.getInstance().connect(this, this);

        // With consent saved on an earlier launch, the catalogue loads at once. Otherwise the
        // terms dialog calls back onAccept or onDecline.
        if (AppPreferences.getInstance().isPrivacyPolicyConsent()) {
            start();
        } else {
            new TermsDialog(this, this).show();
        }
    }

    /**
     * Loads the catalogue; the screens follow once it is there (onManagerChanged).
     */
    private void start() {
        // The repository and the fragments are prepared before the catalogue can report, since
        // onManagerChanged loads into the repository and the router shows fragments.
        RemoteRepository.getInstance().init(this);
        navigator.createFragments();
        remoteLoader = new com.welvazo.generalremotelib.tools.RemoteManager();
        if (getRemoteManager() != null) {
            // The process already holds the catalogue: this screen takes it over and has it
            // synced again, which brings it to onManagerChanged.
            getRemoteManager().setListener(this);
            getRemoteManager().refreshConfiguration(false);
        } else {
            // The loader gets only a weak reference to this screen, so it does not keep a finished
            // activity alive.
            remoteLoader.initManager(new WeakReference<ScreenHost>(this), false, progressController, this);
        }
    }

    @Override
    public void onAccept() {
        // Consent is saved first, so later launches go straight to start.
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        start();
    }

    @Override
    public void onDecline() {
        // Declining closes the screen with nothing loaded.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handlers run after super on resume, but before super on pause, stop and destroy.
        resumeHandler.handleResume();
    }

    @Override
    protected void onPause() {
        pauseHandler.handlePause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        stopHandler.handleStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyHandler.handleDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called here. The back handler decides what back does and finishes through
        // onBackStackEmpty when nothing is left.
        backHandler.handleBackPress();
    }

    @Override
    public void onBackStackEmpty() {
        finish();
    }

    // The catalogue (RemoteManager.Listener); storage events come from its loading threads.

    @Override
    public void onAttached() {
        // The catalogue's storage is up: its download replaces the start-up watchdog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remoteLoader.showDownloadDialog(MainActivity.this, progressController);
            }
        });
    }

    @Override
    public void onManagerChanged(final RemoteStorageManager storage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every change reloads the repository with the storage's current remote ids, not
                // only the first change.
                RemoteRepository.getInstance().load(storage.getRemoteIds(), getRemoteManager());
                AppPreferences.getInstance().setDownloadRemotesOnceComplete();
                if (screenRouter == null) {
                    // The drawer first: the first screen may be a remote, which the drawer follows.
                    screenRouter = new ScreenRouter(AppPreferences.getInstance(), MainActivity.this);
                    // The drawer gets the same shared manager before it starts loading.
                    mainController.setCustomRemoteManager(getRemoteManager());
                    mainController.startLoading(MainActivity.this, getRemoteManager()).create().start();
                }
            }
        });
    }

    @Override
    public void onViewAction(boolean active, RemoteViewController.RemoteSelectionListener callback) {
        // Forwards the remote view's touch state to the open remote screen, along with the
        // callback to report a selection through.
        navigator.getActualRemoteFragment().handleRemoteTouch(active, callback);
    }

    // The screens (FragmentHost, ScreenRouter.ScreenCallbacks, FragmentNavigator.RemoteCallback)

    @Override
    public RemoteManager getRemoteManager() {
        // The shared manager is static and stays null until the loader creates it. start relies on
        // this to choose between reusing it and a fresh load.
        return com.welvazo.generalremotelib.tools.RemoteManager.getManager();
    }

    @Override
    public void showCategories(RemoteObj lastRemote) {
        navigator.showCategorySelect(lastRemote);
    }

    @Override
    public void showCompanies(String forCategory, RemoteObj lastRemote) {
        navigator.showCompanySelect(forCategory, lastRemote);
    }

    @Override
    public void showRemotes(String forCategory, String forCompany, RemoteObj lastRemote) {
        navigator.showRemoteSelect(forCategory, forCompany, lastRemote);
    }

    @Override
    public void onReady() {
        // When the router signals ready, the whole app restarts from its launcher screen.
        restartApp();
    }

    @Override
    public void onRemoteChosen(RemoteObj remote) {
        // The remote screen knows its brand, which picks its smart-TV adapters and its own volume.
        ActualRemoteFrag.setRemoteCategory(getRemoteManager().openRemote(remote.getRemoteId()).baseUrl);
        // The static category is set before the remote screen is shown, and the drawer is told of
        // the remote only after that.
        navigator.showActualRemote(remote, getRemoteManager(), mainController);
        mainController.onRemoteEntered(remote);
    }

    @Override
    public void onFragmentLoaded(String tag) {
        navigator.setCurrentTag(tag);
        // Only the remote list loads its data when it appears; other screens keep what they have.
        if (tag.equals("remote_select_frag")) {
            navigator.loadFragmentData(tag);
        }
    }

    @Override
    public void onSelectionMade(String company, String category) {
        // The arguments arrive as company then category, but showRemoteSelect takes the category
        // first. null means there is no last remote to mark.
        navigator.showRemoteSelect(category, company, null);
    }

    @Override
    public void onCategoryChosen(String category) {
        navigator.showCompanySelect(category, null);
    }

    /**
     * Back to the first screen of the catalogue.
     */
    @Override
    public void resetFlow() {
        // This needs screenRouter, which exists only after the first onManagerChanged.
        navigator.clearBackStack();
        navigator.setCurrentTag(screenRouter.getInitialScreen());
    }

    /**
     * Opens the chat.
     */
    @Override
    public void goHome() {
        ((RemoteApp) getApplication()).openAuthentication(this);
    }

    // The host (ScreenHost)

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Starts the app again from its launcher screen.
     */
    @Override
    public void restartApp() {
        Intent intent = new Intent(this, ((RemoteApp) getApplication()).getBridgeActivity());
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so the launcher screen
        // starts in a fresh task, and finish then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isReady() {
        // A static flag shared by all fragments.
        return BaseFragment.ready;
    }

    @Override
    public boolean shouldShowExitDialog() {
        // The exit dialog is due only on the root screen with the drawer closed.
        return getBackStack().getBackStackEntryCount() == 0 && !mainController.isDrawerOpen();
    }

    @Override
    public MainController getMenuController() {
        return mainController;
    }

    @Override
    public FragmentNavigator getFragmentNavigator() {
        return navigator;
    }

    @Override
    public FragmentManager getBackStack() {
        return getSupportFragmentManager();
    }

    @Override
    public void navigateBack() {
        navigator.popBackStackAndRefresh();
    }

    @Override
    public TrackingManager getTrackingManager() {
        return trackingManager;
    }

    @Override
    public HeadphoneMonitor getReceiverProvider() {
        return headphoneMonitor;
    }

    @Override
    public PauseListener getPauseListener() {
        // No pause listener, lifecycle listener or pending dialog is offered; callers always get
        // null.
        return null;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public Dialog getPendingDialog() {
        return null;
    }

    @Override
    public void refresh() {
        // Reloads the data of whichever screen is current.
        navigator.loadFragmentData(navigator.getCurrentFragmentTag());
    }

    @Override
    public AppPreferences getSettings() {
        return AppPreferences.getInstance();
    }

    @Override
    public SmartHandler getSmartHandler() {
        return this;
    }

    @Override
    public IrHandler getIrHandler() {
        return IrHandler.getInstance();
    }

    @Override
    public RemoteController getRemoteController() {
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This only saves the flag.
        AppPreferences.getInstance().setHasSmartDevice(enabled);
    }

    @Override
    public void setExternalIrMode(boolean external) {
        // This only saves the choice, whereas onIrSensorToggled also switches the headphone
        // monitor.
        AppPreferences.getInstance().setExternalIrChecked(external);
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Only logged; nothing else reacts to network changes here.
        CrashLogger.log("[Activity Main] connected: " + isConnected);
    }

    // The drawer

    @Override
    public void onLoadFinished() {
        mainController.showRemoteSettings();
        mainController.setMenuVisible(AppPreferences.getInstance().isVibrate());
        String startTag = screenRouter.getInitialScreen();
        // The start screen is recorded with the navigator before the router goes to it.
        navigator.setStartTag(startTag);
        screenRouter.navigate(startTag);
    }

    @Override
    public void onRemotesRequested() {
        // The drawer's remotes item goes back to the first catalogue screen.
        resetFlow();
    }

    @Override
    public void onAboutRequested() {
        // Opens the send form with "no_tv" set to 1.
        startActivity(new Intent(this, SendFormActivity.class).putExtra("no_tv", 1));
    }

    @Override
    public void onRemoteSelected(RemoteObj remoteObj) {
        // A remote picked in the drawer opens the same way as one picked in the catalogue.
        onRemoteChosen(remoteObj);
    }

    @Override
    public void onIrSensorToggled(boolean isIrSensorOn) {
        AppPreferences.getInstance().setExternalIrChecked(isIrSensorOn);
        // Saves the choice first, then switches the monitor between IR and smart sending.
        headphoneMonitor.toggleIrOrSmart(isIrSensorOn);
    }

    @Override
    public void onVibrateToggled(boolean isVibrateOn) {
        AppPreferences.getInstance().setVibrate(isVibrateOn);
    }

    @Override
    public void onMenuClosed() {
    }

    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuSlid() {
    }

    @Override
    public void clearTv() {
        // Setting null clears the current TV.
        AppPreferences.getInstance().setCurrentTv(null);
    }

    /**
     * The volume keys now send this TV's codes.
     */
    @Override
    public void showTv(String tvName) {
        AppPreferences.getInstance().setCurrentTv(tvName);
        // Records that a volume TV has been chosen at least once.
        AppPreferences.getInstance().setVolSetOnce(true);
        getRemoteManager().selectTv(tvName);
    }

    @Override
    public String getCurrentFragmentTag() {
        return navigator.getCurrentFragmentTag();
    }

    // Billing and ads

    /**
     * The purchases the store knows of: a premium purchase unlocks premium.
     */
    @Override
    public void a(List<Purchase> purchases) {
        // The list itself is not read; the billing manager's own premium check decides. This
        // method only ever turns premium on, never off.
        if (BillingManager.getInstance().hasPremium()) {
            AppPreferences.getInstance().setPremium(true);
        }
    }

    @Override
    public int getAppName() {
        // These return resource ids, not the strings themselves.
        return R.string.app_name;
    }

    @Override
    public int getAppId() {
        return R.string.app_id;
    }

    @Override
    public int getBannerId() {
        return R.string.banner_ad_unit_id;
    }

    @Override
    public int getInterId() {
        return R.string.interstitial_ad_unit_id;
    }

    @Override
    public int getRewardId() {
        return R.string.reward_ad_unit_id;
    }

    @Override
    public int getShortAppName() {
        return R.string.app_short_name;
    }

    @Override
    public void loadConfig() {
        // Starts the mobile ads SDK with this app's id string.
        MobileAds.initialize(this, getString(R.string.app_id));
    }
}
