package com.ss.arison.plugins.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin
import java.util.Random

/**
 * Rows of random binary code streaming down while the plugin runs.
 */
class MatrixPlugin(context: Context, console: Console, ui: ViewGroup?) : BasePlugin(context, console, ui) {

    private lateinit var codingTv: CodingView

    override fun getTitle(): String {
        return ""
    }

    override fun createView(parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_plugin_matrix, parent, false)
        codingTv = v.findViewById(R.id.codingTv)
        val random = Random()
        // 40 rows of 24 bits, spaced as columns
        val rows = (1..40).joinToString("\n") { (1..24).joinToString(" ") { random.nextInt(2).toString() } }
        codingTv.start(rows, 8)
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
