package com.ss.common.ad2

import android.content.Context
import galvinex.com.news.ads.interstitial.IEInterstitialAdsAgent

/**
 * The host's interstitial, over a waterfall agent of "provider:unit;provider:unit" ids. The load
 * outcome is kept, so a callback set after load still hears it.
 */
class InterstitialAd2 {
    private val agent: com.ss.common.ads.InterstitialAd2 = IEInterstitialAdsAgent()
    private var callback: AdLoadCallback? = null
    private var state = IDLE
    private var error = ""

    fun prepare(context: Context, id: String) = agent.init(context, id)

    fun load(context: Context, id: String) {
        prepare(context, id)
        load(callback)
    }

    fun load(callback: AdLoadCallback?) {
        this.callback = callback
        state = LOADING
        agent.load(object : com.ss.common.ads.InterstitialAd2.AdLoadCallback {
            override fun onAdLoaded(ad: com.ss.common.ads.InterstitialAd2) {
                state = LOADED
                this@InterstitialAd2.callback?.onAdLoaded(this@InterstitialAd2)
            }

            override fun onAdError(msg: String) {
                state = FAILED
                error = msg
                this@InterstitialAd2.callback?.onError(msg)
            }
        })
    }

    fun setLoadCallback(callback: AdLoadCallback) {
        this.callback = callback
        when (state) {
            LOADED -> callback.onAdLoaded(this)
            FAILED -> callback.onError(error)
        }
    }

    /** Returns an AdResult code: error after a failed load, notReady while nothing is loaded. */
    fun show(callback: AdShowCallback): Int {
        if (state == FAILED) return AdResult.error()
        if (state != LOADED) return AdResult.notReady()
        val result = agent.show(object : com.ss.common.ads.InterstitialAd2.AdShowCallback {
            override fun onAdClosed() = callback.onAdClosed()
            override fun onAdClicked(ad: com.ss.common.ads.InterstitialAd2) = callback.onAdClicked(this@InterstitialAd2)
            override fun onAdShown(ad: com.ss.common.ads.InterstitialAd2) = callback.onAdShown(this@InterstitialAd2)
        })
        // a shown ad is used up
        if (result == AdResult.shown()) state = IDLE
        return result
    }

    fun destroy() = agent.destroy()

    /** Callers name the events onAdLoaded or onLoaded; either one is heard. */
    interface AdLoadCallback {
        fun onAdLoaded(ad: InterstitialAd2) = onLoaded(ad)
        fun onLoaded(ad: InterstitialAd2) {}
        fun onError(msg: String)
    }

    /** Callers name the events onAdShown/onAdClicked/onAdClosed or onShown/onClicked/onClosed. */
    interface AdShowCallback {
        fun onAdShown(ad: InterstitialAd2) = onShown(ad)
        fun onShown(ad: InterstitialAd2) {}
        fun onAdClicked(ad: InterstitialAd2) = onClicked(ad)
        fun onClicked(ad: InterstitialAd2) {}
        fun onAdClosed() = onClosed()
        fun onClosed() {}
    }

    object AdResult {
        fun shown() = com.ss.common.ads.InterstitialAd2.AdResult.success()
        fun notReady() = com.ss.common.ads.InterstitialAd2.AdResult.notAvailable()
        fun error() = 2
    }

    companion object {
        private const val IDLE = 0
        private const val LOADING = 1
        private const val LOADED = 2
        private const val FAILED = 3

        /** For Java callers: InterstitialAd2.companion.getResultShown(). */
        @JvmField
        val companion = this

        fun getResultShown() = AdResult.shown()
    }
}
