package com.ss.common.ads

import android.content.Context

/** A rewarded video: load reports to the listener, show plays the loaded video. */
interface IRewardedAd {
    fun load(context: Context?, id: String, listener: RewardedAdListener)
    fun show()
    fun destroy(context: Context?)
}
