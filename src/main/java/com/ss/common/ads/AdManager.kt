package com.ss.common.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Makes the ads of the launchers and screens. */
object AdManager {
    fun get(): BannerAd? = BannerAd()

    fun getBannerAd(): BannerAd? = get()

    fun createInterstitial(): IInterstitialAd? = InterstitialAd()

    fun createRewardedAd(): IRewardedAd? = RewardedVideoAd()
}

/** A Mobile Ads rewarded ad, reported in RewardedAdListener's events. */
private class RewardedVideoAd : IRewardedAd {
    private var context: Context? = null
    private var ad: RewardedAd? = null
    private var listener: RewardedAdListener? = null

    override fun load(context: Context?, id: String, listener: RewardedAdListener) {
        this.context = context
        this.listener = listener
        ad = null
        if (context == null) {
            // 0: internal error
            listener.onRewardedVideoAdFailedToLoad(0)
            return
        }
        RewardedAd.load(context, id, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                if (this@RewardedVideoAd.context == null) return
                ad = rewardedAd
                this@RewardedVideoAd.listener?.onRewardedVideoAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                this@RewardedVideoAd.listener?.onRewardedVideoAdFailedToLoad(loadAdError.code)
            }
        })
    }

    /** Shows the loaded ad on the activity it was loaded with; a shown ad is used up. */
    override fun show() {
        val ad = ad ?: return
        val activity = context as? Activity ?: return
        this.ad = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onRewardedVideoAdOpened()
                listener?.onRewardedVideoStarted()
            }

            override fun onAdDismissedFullScreenContent() {
                listener?.onRewardedVideoAdClosed()
            }
        })
        ad.show(activity) { reward ->
            listener?.onRewardedVideoCompleted()
            listener?.onRewarded(reward.amount)
        }
    }

    override fun destroy(context: Context?) {
        this.context = null
        ad = null
        listener = null
    }
}
