package com.ss.arison.plugins.impl

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import java.util.Random

/**
 * Rows of random binary code streaming down while the plugin runs.
 */
class MatrixPlugin(context: Context, console: Console, ui: ViewGroup?) : CodePlugin(context, console, ui) {

    override fun layoutId() = R.layout.layout_plugin_matrix

    override fun code(): Pair<String, Int> {
        val random = Random()
        // 40 rows of 24 bits, spaced as columns
        val rows = (1..40).joinToString("\n") { (1..24).joinToString(" ") { random.nextInt(2).toString() } }
        return rows to 8
    }
}
