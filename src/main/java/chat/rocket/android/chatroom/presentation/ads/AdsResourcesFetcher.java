/*
 * Copies the app id and the chat banner and interstitial unit ids from AppConfig.INSTANCE into a
 * new AdsResObj on every call.
 */
package chat.rocket.android.chatroom.presentation.ads;

import app.config.AppConfig;

class AdsResourcesFetcher {

    AdsResourcesFetcher() { }

    AdsResObj fetchAdsResources() {
        AdsResObj adsResObj = new AdsResObj();
        adsResObj.setAppId(AppConfig.INSTANCE.getAppId());
        adsResObj.setBannerId(AppConfig.INSTANCE.getAdChatBannerUnitId());
        adsResObj.setInterId(AppConfig.INSTANCE.getAdChatInterstitialId());
        return adsResObj;
    }

}
