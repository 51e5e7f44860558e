package com.ss.common.ads

/** Events of a rewarded video, from loading to closing. */
interface RewardedAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(i: Int)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(i: Int)
    fun onRewardedVideoCompleted()
}
