/*
 * Copies the int values supplied by an AdConfigProvider into static fields, then asks the provider
 * to load its configuration. The string fields hold fixed key names next to those values. load
 * must run before the int fields are read, since they stay 0 until then.
 */
package com.welvazo.generalremotelib.tools.ads;

import com.welvazo.generalremotelib.AdConfigProvider;

public class AppConfig {
  public static String appNameKey = "app_name";
  public static String appIdKey = "app_id";
  public static String bannerAdUnitIdKey = "banner_ad_unit_id";
  public static String interstitialAdUnitIdKey = "interstitial_ad_unit_id";
  public static String rewardAdUnitIdKey = "reward_ad_unit_id";
  public static String appShortNameKey = "app_short_name";

  public static int appName;
  public static int appId;
  public static int bannerId;
  public static int interId;
  public static int rewardId;
  public static int shortAppName;

  public static void load(AdConfigProvider provider) {
    appName = provider.getAppName();
    appId = provider.getAppId();
    bannerId = provider.getBannerId();
    interId = provider.getInterId();
    rewardId = provider.getRewardId();
    shortAppName = provider.getShortAppName();

    provider.loadConfig();
  }
}
