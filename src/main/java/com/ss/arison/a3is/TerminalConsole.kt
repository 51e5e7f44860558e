package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe

/**
 * The terminal window of the launcher: pipes show their views in it. Bound to the launcher
 * first, then its view is created, then it is started.
 */
interface TerminalConsole {
    fun bind(console: Console)

    fun createView(context: Context, parent: ViewGroup): View

    fun setTypeface(typeface: Typeface)

    fun setThemeColor(color: Int)

    fun setConsoleThemeColor(color: Int, titleColor: Int)

    /**
     * Starts it; then runs once it has started.
     */
    fun start(then: () -> Unit)

    /**
     * Shows the pipe's view in it; null when it is not created yet.
     */
    fun display(view: View, pipe: Pipe): ITab?
}
