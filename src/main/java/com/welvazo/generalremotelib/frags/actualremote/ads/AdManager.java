package com.welvazo.generalremotelib.frags.actualremote.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

/**
 Coordinates banner and interstitial ads with policy-based timing.
 <p>
 {@link #attachBanner} shows the banner. {@link #onAction()} counts
 actions, restarts the deferred timer and shows interstitial ads when
 eligible. Timing is governed by {@link RemoteSizeResolver} via
 {@link #refreshPolicy}.
 */
public class AdManager {

    private AdView bannerView;
    private InterstitialAd interstitial;
    private WeakReference<Activity> activityRef;
    private RemoteSizeResolver policy;

    // Timing
    private long lastAdTime;
    private int minIntervalMillis;
    private int delayMillis;

    private final AdSize bannerSize;

    private CountDownTimer delayTimer;

    private int actionCount;
    private int interstitialEvery;
    private AdManagerCallback callback;
    private final String placementKey;

    /** Number of interstitial ads shown this session. */
    private int shownCount = 0;

    public interface AdManagerCallback {
        void onBannerResult(boolean status);
        void onInterstitialClosed();
        void onInterstitialOpened();
    }
    
    /** Banner ad listener – logs analytics and reports the load result to the callback. */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Analytics.logEvent(activityRef.get(), "banner_ad_clicked",
                    Analytics.remoteTypeBundle(placementKey));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            callback.onBannerResult(true);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            callback.onBannerResult(false);
        }
    };


    /** Initializes ads infrastructure. */
    public AdManager(Activity activity, AdManagerCallback callback, String placementKey) {
        this.placementKey = placementKey;
        activityRef = new WeakReference<>(activity);
        // The activity has to be alive here, because get() on the weak reference is dereferenced
        // right away.
        MobileAds.initialize(activityRef.get().getApplicationContext(), activityRef.get().getString(com.welvazo.generalremotelib.tools.ads.AppConfig.appId));
        bannerSize = AdSize.BANNER;
        policy = new RemoteSizeResolver();
        this.callback = callback;
        // This also starts the time window for the first interstitial, because lastAdTime is reset
        // to now.
        refreshPolicy(placementKey, false);
    }

    public RelativeLayout.LayoutParams bannerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    public AdView getBannerView() {
        return bannerView;
    }

    public void attachBanner(LinearLayout root) {
        // The fixed id 12345 lets an existing banner under this root be reused instead of adding a
        // second one.
        bannerView = root.findViewById(12345);
        if (bannerView == null) {
            createBanner();
            addBannerToLayout(root);
        }

        // A new interstitial is built on every attach, and its constructor already requests an ad.
        // With the call below, two loads are made.
        createInterstitial();
        requestInterstitial();
    }

    /** Creates the banner view and loads its first ad. */
    private void createBanner() {
        bannerView = new AdView(activityRef.get());
        bannerView.setId(12345);
        bannerView.setAdListener(bannerListener);
        bannerView.setAdUnitId(activityRef.get().getResources().getString(com.welvazo.generalremotelib.tools.ads.AppConfig.bannerId));
        bannerView.setAdSize(AdSize.BANNER);
        // The banner starts invisible; showing it is left to the callback that receives
        // onBannerResult.
        bannerView.setVisibility(View.INVISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    private void addBannerToLayout(LinearLayout root) {
        RelativeLayout.LayoutParams params = bannerLayoutParams();
        root.addView(bannerView, params);
    }

    /**
     Adds the given amount to the action count.
     */
    public void addActionCount(int delta) {
        actionCount += delta;
    }

    /** Loads an ad request into the interstitial ad object */
    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    /**
     Builds the interstitial ad, defines its listeners and requests the first ad.
     */
    private void createInterstitial() {
        interstitial = new InterstitialAd(activityRef.get());
        interstitial.setAdUnitId(activityRef.get().getResources().getString(com.welvazo.generalremotelib.tools.ads.AppConfig.interId));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Analytics.logEvent(activityRef.get(), "inter_ad_clicked",
                        Analytics.remoteTypeBundle(placementKey));
            }

            @Override
            public void onAdClosed() {
                // The next interstitial is requested as soon as one closes, so one is usually
                // loaded by the next eligible action.
                requestInterstitial(); // load the next interstitial
                callback.onInterstitialClosed();
                Log.i("bug", "onAdClosed: ");
            }

            @Override
            public void onAdOpened() {
                callback.onInterstitialOpened();
                super.onAdOpened();
            }
        });
        requestInterstitial();
    }


    /** Decides whether to display an interstitial ad. */
    private void maybeShowInterstitial() {
        // The first interstitial of a session depends only on the elapsed time and resets the
        // action count. Later ones need the count to hit a multiple of interstitialEvery and an ad
        // to be loaded. An interval of 0 turns the count path off.
        if (isInterstitialDue()) {
            shownCount++;
            scheduleInterstitial();
            actionCount = 0;
        } else if (actionCount != 0
                && interstitialEvery != 0
                && actionCount % interstitialEvery == 0
                && interstitial.isLoaded()) {
            shownCount++;
            scheduleInterstitial();
        }
    }
    
    private boolean isInterstitialDue() {
        // only the first interstitial of the session is due by time.
        if (shownCount > 0) return false;

        // it is due once the minimum interval has passed.
        long timePassed = System.currentTimeMillis() - lastAdTime;
        return timePassed > minIntervalMillis;
    }

    private void scheduleInterstitial() {

        // Only one tick is set, equal to the full delay, so the timer simply fires onFinish after
        // delayMillis.
        delayTimer = UiUtils.createCountdown(delayMillis, delayMillis, new UiUtils.TimerCallback() {
            @Override
            public void onTick2(long millisUntilFinished) {
            }

            @Override
            public void onFinish2() {
                // The interstitial can be released while the timer is pending, so it is checked
                // here. show() is called without checking that an ad is loaded.
                if (interstitial != null) {
                    interstitial.show();
                }
                delayTimer = null;
            }
        });
        delayTimer.start();
    }

    private void restartSchedule() {
        // Each new action pushes a pending show back by a full delay, so the ad appears only after
        // the user pauses.
        if (delayTimer == null) return;
        delayTimer.cancel();
        scheduleInterstitial();
    }

    /** Removes and destroys the banner and drops the interstitial. */
    public void release(RelativeLayout root) {
        // The banner is removed from the root before the null check, so the root gets
        // removeView(null) if the banner was never created.
        root.removeView(bannerView);
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitial == null) return;
        interstitial.setAdListener(null);
        interstitial = null;
    }

    /**
     Counts an action, restarts a pending interstitial timer
     and decides whether to show an interstitial.
     */
    public void onAction() {
        actionCount++;
        // The restart happens before the eligibility check, so an action that is itself eligible
        // schedules a fresh timer. The restarted one is then replaced without being cancelled.
        restartSchedule();
        maybeShowInterstitial();
    }

    public AdView getAdView() {
        return bannerView;
    }

    /**
     Updates timing constraints for upcoming ad decisions.
     */
    public void refreshPolicy(String path, boolean isFav) {
        lastAdTime = System.currentTimeMillis();

        delayMillis = UiUtils.randomInt(AppConfig.getInstance().getMinAdDelay(),
                AppConfig.getInstance().getMaxAdDelay());

        RemoteSizeResolver.RemoteSize temp = policy.resolve(path, isFav);
        // The resolver's width field is used as the minimum interval in ms, and its height field
        // as the action interval between interstitials.
        minIntervalMillis = temp.getWidth();
        interstitialEvery = temp.getHeight();
    }
}
