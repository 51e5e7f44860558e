/*
 * Parses the address into an intent and starts it, logging instead of failing when no app can
 * handle it.
 */
package com.ss.berris.launch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.ss.common.Logger

/**
 * Starts a theme launcher from its address (an intent: URI, see DimensionHelper.getThemeUrl).
 */
object ThemeLauncher {
    fun launch(context: Context?, url: String) {
        context ?: return
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // A start from a non-activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.d("ThemeLauncher", "no theme at $url")
        }
    }
}
