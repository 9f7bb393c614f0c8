// Stand-in for Google Mobile Ads (AdMob, not served here): loads no ad and touches no network; every load
// reports ERROR_CODE_NO_FILL to its listener, later on the main thread, as a real empty answer does. Only the
// members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object on every call, so a listener set on one is not seen by another; the SDK
        // hands out one shared instance.
        return new NoRewardedVideoAd();
    }

    /** Runs the failure report on the main looper, after the caller's current work. */
    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    private static class NoRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            postNoFill(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public void show() {
            // nothing is loaded, so there is nothing to show
        }
    }
}
