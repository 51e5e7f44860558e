/*
 * BaseDockLauncher calls createView, applyTypeface and setTextColor at view setup, then reveal at
 * start-up with the callback that must follow it.
 */
package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

/**
 * The dock's view; created first, then revealed.
 */
interface DockView {
    fun onResize(width: Int, height: Int)

    fun applyTypeface(typeface: Typeface)

    fun reveal(then: () -> Unit)

    fun createView(context: Context, parent: ViewGroup): View

    fun setTextColor(color: Int)
}
