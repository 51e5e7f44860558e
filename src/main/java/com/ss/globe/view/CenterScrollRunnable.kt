/*
 * Scrolls a WebView so the centre of its unconstrained measured size lines up with the centre of
 * its view; for example, content measured at 1200 wide in an 800-wide view scrolls to x = 200.
 */
package com.ss.globe.view

import android.view.View
import android.webkit.WebView
import unnamed.DebugTrace

internal class CenterScrollRunnable(private val webView: WebView) : Runnable {

    override fun run() {
        webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val estimatedGlobeHeight = webView.measuredHeight
        val height = webView.height
        val estimatedGlobeWidth = webView.measuredWidth
        val width = webView.width
        webView.scrollTo((estimatedGlobeWidth - width) / 2, (estimatedGlobeHeight - height) / 2)

        val msg = "size: " + estimatedGlobeWidth + ", " + estimatedGlobeHeight + "-> " + width + ", " + height
        DebugTrace.trace()
    }
}
