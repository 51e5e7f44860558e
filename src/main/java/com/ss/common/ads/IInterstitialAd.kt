package com.ss.common.ads

import android.content.Context

/** A full-screen ad: load requests it, the load callback hears the outcome, show displays it. */
interface IInterstitialAd {
    fun load(context: Context?, id: String)
    fun setAdLoadCallback(callback: AdLoadCallback)
    fun show(callback: AdShowCallback): Int
    fun destroy()

    interface AdLoadCallback {
        fun onAdLoaded(ad: IInterstitialAd)
        fun onAdFailed(msg: String)
    }

    interface AdShowCallback {
        fun onAdClosed()
        fun onAdClicked(ad: IInterstitialAd)
        fun onAdShown(ad: IInterstitialAd)
    }
}
