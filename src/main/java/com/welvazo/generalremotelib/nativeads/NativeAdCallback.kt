/*
 * Receives each unified native ad that NativeAdLoader loads successfully.
 */
package com.welvazo.generalremotelib.nativeads

import com.google.android.gms.ads.formats.UnifiedNativeAd

interface NativeAdCallback {
    fun onNativeAdLoaded(ad: UnifiedNativeAd)
}
