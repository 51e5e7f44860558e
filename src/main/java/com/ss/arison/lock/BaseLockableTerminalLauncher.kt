package com.ss.arison.lock

import com.ss.arison.TerminalNotificationLauncher
import com.ss.berris.PurchaseListener
import com.ss.berris.events.PremiumEvent
import com.ss.berris.impl.PrefsManager
import org.greenrobot.eventbus.EventBus

/**
 * Locked features open with access (trial, points or premium); a purchase change reaches every
 * widget as a PremiumEvent.
 */
abstract class BaseLockableTerminalLauncher : TerminalNotificationLauncher(), PurchaseListener {

    fun isUnlocked(): Boolean = PrefsManager(that).hasAccess()

    override fun isPurchased(): Boolean = isPremium()

    override fun onPurchaseChanged() {
        EventBus.getDefault().post(PremiumEvent(isPurchased()))
    }
}
