/*
 * Loads native ads on demand and hands each one to a NativeAdCallback. refreshIfStale is the only
 * public entry point; it calls requestAd, which builds the AdLoader on first use and then reuses
 * it. Loaded ads go straight to the callback, while failures are only printed.
 */
package com.welvazo.generalremotelib.nativeads

import android.content.Context
import com.welvazo.generalremotelib.tools.ads.AppConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdLoader(private val callback: NativeAdCallback) {
    private var refreshIntervalMs = 60 * 1000L
    private var lastLoadTime = 0L
    private var adLoader: AdLoader? = null

    private fun requestAd(context: Context) {
        if (adLoader == null) {
            buildLoader(context)
        }
        // buildLoader assigns adLoader just above, so the non-null assertion holds here.
        adLoader!!.loadAd(AdRequest.Builder().build())
        // The timestamp is taken when the request is sent, not when an ad arrives, so a failed
        // load still counts as recent.
        lastLoadTime = System.currentTimeMillis()
    }

    // Loads a new ad only when the previous load is older than intervalSeconds.
    fun refreshIfStale(context: Context, intervalSeconds: Int) {
        // lastLoadTime starts at 0, so the first call always loads. After a load at 1,000,000 ms
        // with intervalSeconds 60, a new load happens only once the clock passes 1,060,000 ms.
        if (System.currentTimeMillis() - (intervalSeconds * 1000) > lastLoadTime) {
            requestAd(context)
        }
    }

    private fun buildLoader(context: Context) {
        // The ad unit id is read from the string resource AppConfig.shortAppName.
        adLoader = AdLoader.Builder(context, context.resources.getString(AppConfig.shortAppName))
            .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                    println("native content ad loaded")
                    callback.onNativeAdLoaded(ad)
                }
            })
            .withAdListener(AdFailureListener())
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT).build()
            )
            .build()
    }

    /**
     * The listener does not retry and does not reset lastLoadTime, so the next attempt waits for
     * the interval.
     */
    class AdFailureListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            println("Native ad load failed with error code ${errorCode}")
        }
    }
}
