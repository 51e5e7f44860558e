package com.ss.berris.web

import android.content.Context
import com.ss.berris.news.WebviewActivity

/**
 * Opens a web page in the app's own web view.
 */
object WebLauncher {
    fun open(context: Context, url: String) {
        WebviewActivity.navigator.start(context, url)
    }
}
