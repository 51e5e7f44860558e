/*
 * A plugin whose view is a CodingView that types a text out in steps; subclasses change only the
 * layout and the text through layoutId and code. createView starts the typing at once, and the
 * theme colour, resume and pause all reach that same lateinit view, so createView must run before
 * any of them.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin
import indi.shinado.piping.config.InputString

/**
 * Code typing itself out while the plugin runs.
 */
open class CodePlugin(context: Context, console: Console, ui: ViewGroup?) : BasePlugin(context, console, ui) {

    private lateinit var codingTv: CodingView

    override fun getTitle(): String {
        return ""
    }

    protected open fun layoutId() = R.layout.layout_plugin_code

    /** The text to type, and how many characters go at a time. */
    protected open fun code(): Pair<String, Int> = InputString.LOG to 4

    override fun createView(parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(layoutId(), parent, false)
        codingTv = v.findViewById(R.id.codingTv)
        // The pair gives the text and the step size; by default InputString.LOG goes out four
        // characters at a time.
        val (text, n) = code()
        codingTv.start(text, n)
        return v
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        codingTv.setTextColor(color)
    }

    override fun onResume() {
        super.onResume()
        codingTv.resume()
    }

    override fun onPause() {
        super.onPause()
        codingTv.pause()
    }
}
