/*
 * Gates a remote download behind a reward ad or an in-app purchase. start grants the reward at
 * once if ads are disabled, the user is premium, this remote was already downloaded or rewarded,
 * or the download count is outside the configured ad window. Otherwise it shows a dialog offering
 * a video or a purchase. Watching loads a rewarded ad behind a loading dialog, and either the
 * reward callback or a load failure records the remote as watched and grants the reward. The
 * Activity is held weakly, so each step checks that it still exists before use.
 */
package com.welvazo.generalremotelib.reward;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.main.menu.drawer.reward.RewardedAdLoader;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.callback.AdSettings;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardAdManager implements PurchasesUpdatedListener,
        RewardedAdLoader.AdLoadCallback, DownloadRewardDialog.RewardCallback {
    private RewardCallback callback;
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Weak so this manager does not keep a finished Activity alive; every use checks for null
     * first.
     */
    private WeakReference<Activity> activityRef;
    private RemoteObj remote;
    private RewardedAdLoader rewardVideoHelper;
    private LoadingDialog dialog;

    private PurchasesUpdatedListener emptyListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> list) {

        }
    };
    com.android.billingclient.api.BillingClientStateListener billingStateListener = new com.android.billingclient.api.BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            billingClient.startConnection(billingStateListener);
        }

        @Override
        public void onBillingSetupFinished(int billingResponseCode) {
        }
    };


    /**
     * activityRef must be set before setupBilling, which builds the billing client from it.
     */
    public RewardAdManager(Activity activity) {
        this.rewardVideoHelper = new RewardedAdLoader();
        this.activityRef = new WeakReference<>(activity);
        setupBilling();
    }

    public void start(RemoteObj remote, RewardCallback callback) {
        // Stored before the checks because shouldSkipAd reads remote, and the dialog callbacks
        // later use both fields.
        this.remote = remote;
        this.callback = callback;
        if (AdFlags.adsDisabled || shouldSkipAd() || !canShowRewardAd()) {
            callback.onRewardGranted();
            return;
        }
        this.remote = remote;
        if (activityRef.get() != null) {
            showPaywall();
        }

    }

    private void setupBilling() {
        // The client reports purchase results to this object, whose onPurchasesUpdated ignores
        // them. The connection listener also ignores setup and disconnect events.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(activityRef.get()).setListener(this).build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(int responseCode) {

            }
        });
    }

    private void showPaywall() {
        if (activityRef.get() == null)
            return;
        new DownloadRewardDialog(activityRef.get(), this).
                buildJob(AppConfig.getAdSettings().getRewardDialogSettings()).create().start();
    }

    @Override
    public void onWatchVideo() {
        loadRewardAd();
    }

    @Override
    public void onBuy() {
        // The remote's id is also used as the product id of the in-app item.
        purchaseInApp(remote.getRemoteId());
    }


    private void purchaseInApp(String skuId) {
        if (activityRef.get() == null)
            return;

        BillingFlowParams flowParams =
                BillingFlowParams.newBuilder()
                        .setSku(skuId)
                        .setType("inapp")
                        .build();
        billingClient.launchBillingFlow(activityRef.get(), flowParams);
    }


    private void loadRewardAd() {
        dialog = new LoadingDialog(activityRef.get());
        // The ad is asked for once the dialog shows, so that its answer, even at once, finds it up.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                if (activityRef.get() != null && remote != null)
                    rewardVideoHelper.loadAd(remote.getRemoteId(), activityRef.get(), RewardAdManager.this);
            }
        });
        dialog.buildLoadJob().create().start();
    }

    /**
     * Example: showAdFrom 3 and showAdTo 5 give a window of 3 downloads and at most 3 ads. With 2
     * remotes downloaded, the next download is number 3, which is inside the window. If 3 ads were
     * already watched, the limit is reached and no ad shows. The emitter setting must also match:
     * the internal flag applies when an internal emitter is defined, otherwise the external flag.
     */
    private boolean canShowRewardAd() {
        AppPreferences preferences = AppPreferences.getInstance();
        AdSettings settings = AppConfig.getAdSettings();
        int showAdFrom = settings.getShowAdFrom();
        int showAdTo = settings.getShowAdTo();
        boolean internalEmitterDefined = AppPreferences.getInstance().isInternalEmitterDefined();
        int remotesDownloaded = preferences.getDownloadedRemotesCount();
        boolean showOnIntrnalEmitter = settings.isShowOnInternalEmitter();
        boolean showOnExternal = settings.isShowOnExternalEmitter();
        int currentDownload = remotesDownloaded + 1;
        int totalAdWatched = preferences.getRewardVideoWatchedCount();
        int maxAdsToShow = showAdTo - showAdFrom + 1;

        boolean showOnInternal = internalEmitterDefined && showOnIntrnalEmitter;
        boolean showOnExternalEmitter = !internalEmitterDefined && showOnExternal;

        boolean hasPoints = currentDownload >= showAdFrom &&
                currentDownload <= showAdTo;
        boolean adLimitReached = totalAdWatched >= maxAdsToShow;
        boolean show = !adLimitReached
                && hasPoints
                && (showOnInternal || showOnExternalEmitter);

        return show;
    }

    private boolean shouldSkipAd() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Any one of these skips the ad: premium, a prior download of this remote, or a prior
        // reward for it.
        boolean result =
                preferences.isPremium()
                        || preferences.isRemoteDownloaded(remote.getRemoteId())
                        || preferences.isRewardVideoWatched(remote.getRemoteId());

        return result;


    }

    @Override
    public void onAdLoaded(RewardedVideoAd ad) {
        // The loading dialog is closed before the ad is shown over the activity.
        dialog.dismiss();
        ad.show();
    }


    @Override
    public void onRewarded(String remoteId) {
        // Recording the watch first makes shouldSkipAd true for this remote on later starts.
        AppPreferences.getInstance().addRewardVideoWatched(remoteId);
        callback.onRewardGranted();
    }

    @Override
    public void onAdLoadFailed(int errorCode, String remoteId) {
        System.out.println("ad failed to load reward. Reason: " + errorCode);
        CrashLogger.log("ad failed to load reward. Reason: " + errorCode);
        if (dialog!= null)
            dialog.dismiss();
        // A failed load still goes through onRewarded, so the remote is marked as watched and the
        // download goes ahead.
        onRewarded(remoteId);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> list) {

    }

    public interface RewardCallback {
        void onRewardGranted();
    }
}
