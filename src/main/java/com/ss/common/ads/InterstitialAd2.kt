package com.ss.common.ads

import android.content.Context

/**
 * An interstitial agent: init gives it its unit, load requests it, show displays a loaded ad and
 * returns an AdResult code.
 */
interface InterstitialAd2 {
    fun init(context: Context, id: String)
    fun load(callback: AdLoadCallback?)
    fun preload(callback: AdLoadCallback?) {
        if (!isReady()) load(callback)
    }
    fun isReady(): Boolean
    fun show(callback: AdShowCallback?): Int
    fun destroy()

    interface AdLoadCallback {
        fun onAdLoaded(ad: InterstitialAd2)
        fun onAdError(msg: String)
    }

    interface AdShowCallback {
        fun onAdClosed()
        fun onAdClicked(ad: InterstitialAd2)
        fun onAdShown(ad: InterstitialAd2)
    }

    /** Codes show returns. */
    object AdResult {
        fun success() = 0
        fun notAvailable() = 1
    }
}
