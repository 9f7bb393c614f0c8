/*
 * Requests one rewarded video and routes its events to an AdLoadCallback through
 * RewardedAdListener.
 */
package com.welvazo.generalremotelib.main.menu.drawer.reward;

import android.app.Activity;

import com.welvazo.generalremotelib.tools.ads.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardedAdLoader {

    private RewardedVideoAd rewardedAd;

    public void loadAd(String rewardId, Activity mainActivity, AdLoadCallback callback) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(mainActivity);
        // The listener is set before loadAd, so the result of this load reaches the callback.
        rewardedAd.setRewardedVideoAdListener(new RewardedAdListener(rewardedAd, callback, rewardId));
        // The ad unit comes from the AppConfig.rewardId string resource; the rewardId argument is
        // only passed along to the callbacks.
        rewardedAd.loadAd(mainActivity.getResources().getString(AppConfig.rewardId),
                new AdRequest.Builder().build());
    }

    public interface AdLoadCallback {
        void onAdLoaded(RewardedVideoAd ad);
        void onAdLoadFailed(int errorCode, String rewardId);
        void onRewarded(String rewardId);
    }
}
