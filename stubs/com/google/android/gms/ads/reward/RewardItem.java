// Stand-in for Google Mobile Ads (AdMob, not served here): a reward; this app reads none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
