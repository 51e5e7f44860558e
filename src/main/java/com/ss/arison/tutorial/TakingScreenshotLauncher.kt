package com.ss.arison.tutorial

import com.ss.common.Logger

/**
 * The log of the launchers below the widget launchers.
 */
abstract class TakingScreenshotLauncher : BaseTopWidgetLauncher() {

    fun log(msg: String) {
        Logger.d("TerminalLauncher", msg)
    }
}
