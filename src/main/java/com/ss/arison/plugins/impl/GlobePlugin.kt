/*
 * Hosts a WebView that loads a bundled page and drives it from the plugin. When the page finishes
 * loading, the theme colour is sent in through a JavaScript call and the view is scrolled to its
 * centre. loaded gates every colour call until the page is ready. A colour applied before that
 * still arrives, because onPageFinished reads themeColor. The WebView's own resume, pause and
 * destroy follow the plugin's lifecycle.
 */
package com.ss.arison.plugins.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.BasePlugin
import com.ss.globe.view.CenterScrollRunnable
import com.ss.globe.view.GlobeWebChromeClient

/**
 * A spinning wire globe drawn by the page assets/globe.html in a WebView. The page is larger than
 * the window, so it is scrolled to its centre once loaded.
 */
class GlobePlugin(context: Context, console: Console, ui: ViewGroup?) : BasePlugin(context, console, ui) {

    private lateinit var webView: WebView
    private var loaded = false

    override fun getTitle(): String {
        return ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun createView(parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_plugin_globe, parent, false)
        webView = v.findViewById(R.id.globe_web)
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webChromeClient = GlobeWebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Set before painting, since paintGlobe does nothing while loaded is false.
                loaded = true
                paintGlobe()
                // Posted so that the scroll runs after the current layout pass.
                view.post(CenterScrollRunnable(view))
            }
        }
        webView.loadUrl("file:///android_asset/globe.html")
        return v
    }

    private fun paintGlobe() {
        // The alpha byte is masked off and the rest is written as six hex digits: 0xFF00FF00
        // becomes setColor('#00FF00').
        if (loaded) webView.evaluateJavascript("setColor('#%06X')".format(themeColor and 0xFFFFFF), null)
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        paintGlobe()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }
}
