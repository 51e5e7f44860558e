package com.ss.berris.ads

import indi.shinado.piping.config.InternalConfigs

/**
 * Whether to preload an interstitial of a type: when the type is enabled remotely and its gap
 * (minutes) has passed since its ad space was last shown ("ad_space_<type>", as the launchers
 * record it).
 */
object InterstitialPolicy {
    /** For Java callers: InterstitialPolicy.companion.shouldLoad(...). */
    @JvmField
    val companion = this

    fun shouldLoad(configs: InternalConfigs, type: Int): Boolean {
        if (!AdIdConfig.isAdEnabled(type)) return false
        val minutes = (System.currentTimeMillis() - configs.getCampaignLastDisplayTime("ad_space_$type")) / 60000
        return minutes >= AdIdConfig.resolveAdSlot(type)
    }
}
