package com.ss.berris.utils

import android.content.Context
import android.net.Uri
import com.ss.common.util.link.UrlAction

/**
 * Opens a link outside the app: Play Store links through PlayStoreUtils, others with UrlAction.
 */
object LinkOpener {
    fun open(context: Context?, url: String) {
        context ?: return
        if (Uri.parse(url).host == "play.google.com") PlayStoreUtils.openLink(context, url)
        else UrlAction(context, url).run()
    }
}
