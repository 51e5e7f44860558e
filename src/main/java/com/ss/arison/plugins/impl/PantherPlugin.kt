/*
 * Renders a battery and time card, built the same way as the date card above. The setters fill
 * TextViews that createView caches, and a terminal view shows the time alongside. createView must
 * run before setters, applyThemeColor or onResume, because the lateinit fields and contentView
 * lookups depend on the inflated layout. On resume the CodingView starts on a log slice and the
 * terminal view starts. onStop pauses the CodingView and onDestroy stops it.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BaseInfoPlugin
import com.ss.views.TerminalConsoleView
import indi.shinado.piping.config.InputString

class PantherPlugin(context: Context, console: Console, ui: ViewGroup?) : BaseInfoPlugin(context, console, ui) {

    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView
    lateinit var timeTv: TextView
    lateinit var codingTv: CodingView

    override fun getTitle(): String {
        return ""
    }

    override fun setStatus(status: String) {
        batteryStatusTv.text = status
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        contentView.findViewById<View>(R.id.grid_line).setBackgroundColor(color)
        contentView.findViewById<View>(R.id.it_line).setBackgroundColor(color)
        contentView.findViewById<TextView>(R.id.it_percent).setTextColor(color)
        contentView.findViewById<TextView>(R.id.it_status).setTextColor(color)

        // The terminal view takes the theme through its own setColor rather than a text or
        // background colour.
        contentView.findViewById<TerminalConsoleView>(R.id.timeTerminalView).setColor(color)

        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)
        timeTv.setTextColor(color)
    }

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.layout_plugin_panther, parent, false)

        codingTv = v.findViewById(R.id.codingTv)
        batteryTv = v.findViewById(R.id.grid_percent)
        batteryStatusTv = v.findViewById(R.id.grid_status)
        timeTv = v.findViewById(R.id.timeTv)

        return v
    }

    override fun setTime(time: String) {
        // The super call keeps the base class's handling of the time before this card shows the
        // string as it arrived.
        super.setTime(time)
        timeTv.text = time
    }

    override fun setBatteryPercent(percent: Int) {
        batteryTv.text = "$percent%"
    }

    override fun onResume() {
        super.onResume()
        // InputString.LOG must hold at least 400 characters, or substring throws.
        codingTv.start(InputString.LOG.substring(0, 400), 4)

        val terminal = contentView.findViewById<TerminalConsoleView>(R.id.timeTerminalView)
        // The terminal is started again on each resume.
        terminal.start(true)
    }

    override fun onStop() {
        super.onStop()
        codingTv.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        codingTv.stop()
    }
}
