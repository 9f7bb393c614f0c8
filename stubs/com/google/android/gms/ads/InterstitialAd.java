// Stand-in for Google Mobile Ads (AdMob, not served here): an interstitial that never loads; loadAd reports
// ERROR_CODE_NO_FILL to the listener on the main thread, isLoaded() stays false and show() shows nothing.
// Only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Unlike the SDK, which throws when no ad unit id was set, this load never checks it.
     */
    public void loadAd(AdRequest request) {
        MobileAds.postNoFill(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // nothing is loaded, so there is nothing to show
    }
}
