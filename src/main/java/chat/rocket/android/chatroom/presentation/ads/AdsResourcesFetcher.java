package chat.rocket.android.chatroom.presentation.ads;

import app.config.AppConfig;

class AdsResourcesFetcher {

    AdsResourcesFetcher() { }

    AdsResObj fetchAdsResources() {
        AdsResObj adsResObj = new AdsResObj();
        adsResObj.setAppId(AppConfig.instance.getAppId());
        adsResObj.setBannerId(AppConfig.instance.getAdChatBannerUnitId());
        adsResObj.setInterId(AppConfig.instance.getAdChatInterstitialId());
        return adsResObj;
    }

}
