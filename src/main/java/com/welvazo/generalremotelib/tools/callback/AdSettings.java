/*
 * An immutable set of rewarded-ad rules, fixed at construction and read only through getters. The
 * from and to values bound which downloaded remotes ask for an ad. The two emitter flags say
 * whether the ad applies on the internal emitter, the external one, or both.
 */
package com.welvazo.generalremotelib.tools.callback;

/**
 * When a remote's download asks for a rewarded ad: from which to which downloaded remote, on which
 * emitters, and the price offered instead of the ad.
 */
public class AdSettings {
    private final double rewardDialogPrice;
    private final int showAdFrom;
    private final int showAdTo;
    private final boolean showOnInternalEmitter;
    private final boolean showOnExternalEmitter;

    public AdSettings(double rewardDialogPrice, int showAdFrom, int showAdTo, boolean showOnInternalEmitter,
                      boolean showOnExternalEmitter) {
        this.rewardDialogPrice = rewardDialogPrice;
        this.showAdFrom = showAdFrom;
        this.showAdTo = showAdTo;
        this.showOnInternalEmitter = showOnInternalEmitter;
        this.showOnExternalEmitter = showOnExternalEmitter;
    }

    /**
     * Despite its name, this returns the price offered in place of watching the ad.
     */
    public double getRewardDialogSettings() {
        return rewardDialogPrice;
    }

    public int getShowAdFrom() {
        return showAdFrom;
    }

    public int getShowAdTo() {
        return showAdTo;
    }

    public boolean isShowOnInternalEmitter() {
        return showOnInternalEmitter;
    }

    public boolean isShowOnExternalEmitter() {
        return showOnExternalEmitter;
    }
}
