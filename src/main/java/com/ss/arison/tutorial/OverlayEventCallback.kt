package com.ss.arison.tutorial

import com.ss.aris.open.console.impl.AdvanceConsole

/**
 * For a tutorial window: it closes whenever asked and does nothing on focus.
 */
class OverlayEventCallback : AdvanceConsole.ViewEventCallback {
    override fun onViewClosed(): Boolean = true

    override fun onFocusChange(hasFocus: Boolean) {}
}
