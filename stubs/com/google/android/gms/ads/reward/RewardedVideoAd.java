// Stand-in for Google Mobile Ads (AdMob, not served here): a rewarded video ad (MobileAds hands one that never
// loads); only the members this app calls.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    void show();
}
