package com.ss.common.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * A Mobile Ads interstitial. The load outcome is kept, so a callback set after load still hears
 * it. It shows on the activity it was loaded with; a shown ad is used up.
 */
class InterstitialAd : IInterstitialAd {
    private var context: Context? = null
    private var ad: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var loadCallback: IInterstitialAd.AdLoadCallback? = null
    private var error: String? = null
    private var showing: AdShowCallback? = null

    override fun load(context: Context?, id: String) {
        this.context = context
        ad = null
        error = null
        if (context == null) {
            onFailed("no context")
            return
        }
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, id, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    if (this@InterstitialAd.context == null) return
                    ad = interstitialAd
                    loadCallback?.onAdLoaded(this@InterstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    if (this@InterstitialAd.context == null) return
                    onFailed("${loadAdError.code}: ${loadAdError.message}")
                }
            })
    }

    private fun onFailed(msg: String) {
        error = msg
        loadCallback?.onAdFailed(msg)
    }

    override fun setAdLoadCallback(callback: IInterstitialAd.AdLoadCallback) {
        loadCallback = callback
        if (ad != null) callback.onAdLoaded(this)
        error?.let { callback.onAdFailed(it) }
    }

    fun isReady() = ad != null

    override fun show(callback: IInterstitialAd.AdShowCallback): Int {
        val ad = ad
        val activity = context as? Activity
        if (ad == null || activity == null) return InterstitialAd2.AdResult.notAvailable()
        this.ad = null
        val closing = AdShowCallback { callback.onAdClosed() }
        showing = closing
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = callback.onAdShown(this@InterstitialAd)
            override fun onAdDismissedFullScreenContent() = closing.release()
            override fun onAdFailedToShowFullScreenContent(adError: AdError) = closing.release()
        })
        ad.show(activity)
        return InterstitialAd2.AdResult.success()
    }

    /** Drops the ad; callbacks of a load or show still under way are not called. */
    override fun destroy() {
        context = null
        ad = null
        loadCallback = null
        showing?.let { it.onClosed = null }
        showing = null
    }

    /** The close still owed for an ad on screen: release() reports it, once. */
    class AdShowCallback(internal var onClosed: (() -> Unit)?) {
        fun release() {
            val closed = onClosed
            onClosed = null
            closed?.invoke()
        }
    }
}
