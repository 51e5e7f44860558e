package com.ss.berris.ads

import com.ss.berris.impl.PrefsManager

/**
 * Whether the host may show an interstitial of a type now: never to a premium user, only when the
 * type is enabled remotely, and only once the type's gap (minutes) has passed since it was last
 * shown.
 */
object AdAvailability {
    fun check(prefs: PrefsManager, type: Int): Boolean {
        if (prefs.isPremiumUser() || !AdIdConfig.isAdEnabled(type)) return false
        val minutes = (System.currentTimeMillis() - prefs.getInterstitialTime(type)) / 60000
        return minutes >= AdIdConfig.resolveAdSlot(type)
    }
}
