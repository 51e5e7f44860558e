package com.ss.berris.store

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.ss.berris.analytics.Analytics

/**
 * Helpers of the theme store: the theme launchers installed (activities started by
 * "com.ss.aris.start") and the record of themes the user picked.
 */
object ThemeStoreUtils {
    @JvmField
    val helper = this

    fun getInstalledThemes(context: Context): List<ResolveInfo> {
        val intent = Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT)
        return context.packageManager.queryIntentActivities(intent, 0)
    }

    fun recordSelection(context: Context, themeId: String) {
        Analytics.logEvent(context, "store", "select", themeId)
    }
}
