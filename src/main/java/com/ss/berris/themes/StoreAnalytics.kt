package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Usage events of the theme store.
 */
object StoreAnalytics {
    @JvmField
    val analytics = this

    fun track(context: Context, event: String) {
        Analytics.logEvent(context, "store", event)
    }
}
