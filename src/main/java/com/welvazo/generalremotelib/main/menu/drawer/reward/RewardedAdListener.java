/*
 * Adapts the Mobile Ads rewarded-video listener to AdLoadCallback: it forwards a successful load,
 * a failed load and the reward, and ignores every other event. It holds the ad instance and the
 * reward id from the loader so it can pass them back with each event.
 */
package com.welvazo.generalremotelib.main.menu.drawer.reward;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdListener implements RewardedVideoAdListener {

    private final RewardedVideoAd ad;
    private final RewardedAdLoader.AdLoadCallback callback;
    private final String rewardId;

    public RewardedAdListener(RewardedVideoAd ad, RewardedAdLoader.AdLoadCallback callback, String rewardId) {
        this.ad = ad;
        this.callback = callback;
        this.rewardId = rewardId;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Passes the stored instance so the callback can show it.
        callback.onAdLoaded(ad);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The RewardItem's type and amount are not read; only the stored id is forwarded.
        callback.onRewarded(rewardId);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        callback.onAdLoadFailed(errorCode, rewardId);
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }


}
