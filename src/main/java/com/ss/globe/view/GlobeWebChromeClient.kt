/*
 * A WebChromeClient that formats each console message with its line number and source, calls
 * DebugTrace.trace(), then returns the default handling's result.
 */
package com.ss.globe.view

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import unnamed.DebugTrace

internal class GlobeWebChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val msg = consoleMessage?.message() + " -- From line " +
                consoleMessage?.lineNumber() + " of " +
                consoleMessage?.sourceId()
        DebugTrace.trace()
        return super.onConsoleMessage(consoleMessage)
    }

}
