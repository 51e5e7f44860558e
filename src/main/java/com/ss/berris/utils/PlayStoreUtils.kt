/*
 * Rewrites a link that carries an id into a market details link bound to the store package, and
 * falls back to the unchanged link with no package set.
 */
package com.ss.berris.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens Play Store links in the store app, and in a browser where no store app is installed.
 */
object PlayStoreUtils {
    private const val storePackage = "com.android.vending"

    @JvmStatic
    fun openLink(context: Context, url: String) {
        val uri = Uri.parse(url)
        val id = uri.getQueryParameter("id")
        val intent = Intent(Intent.ACTION_VIEW, if (id == null) uri else Uri.parse("market://details?id=$id" +
                (uri.getQueryParameter("referrer")?.let { "&referrer=" + Uri.encode(it) } ?: "")))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Only the copy is bound to the store; the fallback goes to any app that takes the
            // link.
            context.startActivity(Intent(intent).setPackage(storePackage))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(intent.setData(uri))
        }
    }
}
