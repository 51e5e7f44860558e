package com.ss.berris.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.common.Logger

/**
 * Opens a link outside the app: Play Store links through PlayStoreUtils, others in a browser.
 */
object LinkOpener {
    fun open(context: Context?, url: String) {
        context ?: return
        if (Uri.parse(url).host == "play.google.com") {
            PlayStoreUtils.openLink(context, url)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.d("LinkOpener", "no app for $url")
        }
    }
}
