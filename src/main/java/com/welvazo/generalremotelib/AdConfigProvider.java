/*
 * Each getter returns an int resource id, not text; the text behind it comes from the app's
 * resources.
 */
package com.welvazo.generalremotelib;

/**
 * Gives the ad setup the app's string resource ids (name, ad app id and unit ids), then starts the
 * ad service.
 */
public interface AdConfigProvider {
    int getAppName();

    int getAppId();

    int getBannerId();

    int getInterId();

    int getRewardId();

    int getShortAppName();

    void loadConfig();
}
