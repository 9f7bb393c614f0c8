/*
 * An immutable pair of flags set at construction. One says whether the remote-list banner shows
 * for users with a built-in IR emitter, the other for users without one, and both may be true.
 */
package com.welvazo.generalremotelib.tools.callback;

/**
 * Which users see the banner on the remote list: those with a built-in IR emitter, those without.
 */
public class AdConfig {
    private final boolean bannerForIr;
    private final boolean bannerForNoIr;

    public AdConfig(boolean bannerForIr, boolean bannerForNoIr) {
        this.bannerForIr = bannerForIr;
        this.bannerForNoIr = bannerForNoIr;
    }

    public boolean isBannerForIr() {
        return bannerForIr;
    }

    public boolean isBannerForNoIr() {
        return bannerForNoIr;
    }
}
