// Stand-in for Google Mobile Ads (AdMob, not served here): a banner size in dp; only the members this app calls.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are not kept, unlike the SDK.
     */
    public AdSize(int width, int height) {
    }
}
