package com.ss.common.ad2

/** Makes the host's ads. */
object AdManager {
    /** For Java callers: AdManager.companion.createInterstitial(). */
    @JvmField
    val companion = this

    fun obtainInterstitial(): InterstitialAd2? = InterstitialAd2()

    fun createInterstitial(): InterstitialAd2? = obtainInterstitial()

    fun obtainBanner(): BannerAd? = BannerAd()
}
