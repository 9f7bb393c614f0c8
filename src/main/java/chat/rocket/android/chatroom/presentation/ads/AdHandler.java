/*
 * Manages the chat screen's Google Mobile Ads for one activity: a banner added to the bottom of a
 * given RelativeLayout and an interstitial loaded only after an idle countdown expires. Callers
 * call setResources first to fill in the ids, then initAds, which initialises MobileAds, starts
 * the banner load and starts the countdown; destroyViews tears everything down. Load results go
 * out through AdHandlerCallback, which receives the loaded interstitial rather than it being shown
 * here.
 */
package chat.rocket.android.chatroom.presentation.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import config.EventLogger;
import chat.rocket.android.crashreporter.CrashReporterImpl;
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

public class AdHandler {

    /**
     * Milliseconds the idle countdown runs before an interstitial is requested; drawn once in the
     * constructor and reused by every restart.
     */
    private int interstitialAdDisplayDelay;
    private String appId, adBannerId, adInterId;
    private CountDownTimer interstitialIdleTimer;
    private InterstitialAd mInterstitialAd;
    private AdView bannerAdView;
    /**
     * Held weakly so the handler does not keep the activity from being collected; the countdown
     * callback checks it before building an interstitial.
     */
    private WeakReference<Activity> activityRef;
    private AdHandlerCallback adHandlerCallback;
    public static final int BANNER_ID = 1234567895;
    private final ChatRemoteConfig remoteConfig;

    public AdHandler(Activity activity, AdHandlerCallback adHandlerCallback, ChatRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
        this.activityRef = new WeakReference<Activity>(activity);
        this.adHandlerCallback = adHandlerCallback;
        setIntervals();
    }

    /**
     * Picks the delay between the remote config's min and max idle times via AdUtils.randInt; for
     * example, a min of 30000 and a max of 60000 give one value such as 42000, which every later
     * countdown reuses.
     */
    private void setIntervals() {
        interstitialAdDisplayDelay = AdUtils.randInt(remoteConfig.chatInterIdleTimeMillisMin(), remoteConfig.chatInterIdleTimeMillisMax());
    }


    /**
     * Requires the activity to still be reachable and setResources to have run, since appId and
     * adBannerId are only assigned there.
     */
    public void initAds(RelativeLayout mainRelativeLayout) {
        MobileAds.initialize(activityRef.get().getApplicationContext(), appId);
        displayBannerAds(mainRelativeLayout);
        startInterstitialIdleWaitTimer();
    }

    private void displayBannerAds(RelativeLayout mainRelativeLayout) {
        prepareBanner();
        RelativeLayout.LayoutParams layoutParams = prepareLayoutParams();
        mainRelativeLayout.addView(bannerAdView, layoutParams);
    }

    private void startInterstitialIdleWaitTimer() {
        // Total time and tick interval are both the delay and ticks are ignored; only the finish
        // matters.
        interstitialIdleTimer = AdUtils.makeTimer(interstitialAdDisplayDelay, interstitialAdDisplayDelay, new AdUtils.OnTimerListener() {
            @Override
            public void onTimerFinish() {
                if(activityRef.get() == null) return;
                initInterstitialAd();
                // Clearing the field marks that no countdown is pending; resetInterstitialTimer
                // and destroyViews both test for null before cancelling.
                interstitialIdleTimer = null;
            }

            @Override
            public void onIntervalTick(long l) {
            }
        });
        interstitialIdleTimer.start();
    }

    /**
     * Builds the banner hidden and starts its load immediately; the listener reports success or
     * failure through onBannerAdLoaded, and the view is left invisible here.
     */
    private void prepareBanner() {
        bannerAdView = new AdView(activityRef.get());
        bannerAdView.setAdListener(bannerAdListener);
        bannerAdView.setAdUnitId(adBannerId);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setId(BANNER_ID);
        bannerAdView.setVisibility(View.INVISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Initialised along with the field declarations, which run before the constructor body, so it
     * exists before prepareBanner attaches it.
     */
    private AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adHandlerCallback.onBannerAdLoaded(true);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            EventLogger.logEvent(activityRef.get(), "banner_chat_ad_clicked", EventLogger.defaultParams());
            CrashReporterImpl.INSTANCE.reportFabric("banner ad clicked");
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            adHandlerCallback.onBannerAdLoaded(false);
        }
    };

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Needs the activity and adInterId; listeners are attached before the load request so the
     * loaded event goes to the callback.
     */
    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(activityRef.get());
        mInterstitialAd.setAdUnitId(adInterId);
        setInterstitialListeners();
        requestNewInterstitial();
    }

    private void setInterstitialListeners() {
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adHandlerCallback.onInterstitialAdLoaded(mInterstitialAd);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                resetInterstitialTimer();
                CrashReporterImpl.INSTANCE.reportFabric("interstitial ad closed");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                CrashReporterImpl.INSTANCE.reportFabric("interstitial ad opened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                CrashReporterImpl.INSTANCE.reportFabric("interstitial ad clicked");
                EventLogger.logEvent(activityRef.get(), "inter_chat_ad_clicked", EventLogger.defaultParams());
            }
        });
    }

    /**
     * Cancels the pending countdown and starts a new one with the same delay, pushing the
     * interstitial load back by the full delay; does nothing when no countdown is pending.
     */
    public void resetInterstitialTimer() {
        if(interstitialIdleTimer == null) return;
        interstitialIdleTimer.cancel();
        startInterstitialIdleWaitTimer();
    }

    public RelativeLayout.LayoutParams prepareLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    public AdView getAdView() {
        return bannerAdView;
    }

    /**
     * Detaches the listeners before releasing the ads so late load events don't reach the callback
     * after teardown.
     */
    public void destroyViews(RelativeLayout mainRelativeLayout) {
        CrashReporterImpl.INSTANCE.reportFabric("killing adhandler instances");

        mainRelativeLayout.removeView(bannerAdView);

        if(bannerAdView != null) {
            bannerAdView.setAdListener(null);
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if(mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
        // the idle timer is still pending while no interstitial exists yet
        if(interstitialIdleTimer != null)   interstitialIdleTimer.cancel();
    }

    public void killAds(int killFrequency) {
    }

    /**
     * Copies the three ids from AppConfig through AdsResourcesFetcher; must run before initAds.
     */
    public void setResources() {
        AdsResObj adsResObj = new AdsResourcesFetcher().fetchAdsResources();
        appId = adsResObj.getAppId();
        adBannerId = adsResObj.getBannerId();
        adInterId = adsResObj.getInterId();
    }

    public interface AdHandlerCallback {
        void onInterstitialAdLoaded(InterstitialAd interstitialAd);
        void onBannerAdLoaded(boolean status);
        void unsubscribeFromAds();
    }

}
