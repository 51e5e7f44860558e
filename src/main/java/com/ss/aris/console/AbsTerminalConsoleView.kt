/*
 * Builds a vertical window, a thin bar above a frame that fills the rest. Theme colour, typeface
 * and the started flag are kept in fields, so they take effect whether they are set before or
 * after createView. Each setter stores its value and restyles the frame if one exists, and
 * createView applies the stored colour and visibility. display swaps the frame's single child and
 * styles it with the stored colour and typeface.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.arison.a3is.TerminalConsole
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe

/**
 * A terminal window: a title bar over the area where pipes show their views. Hidden until
 * started; the keyboard may only show once it has started.
 */
abstract class AbsTerminalConsoleView : TerminalConsole {
    protected var console: Console? = null
    private var root: View? = null
    private var bar: View? = null
    private var content: FrameLayout? = null
    private var started = false
    private var typeface: Typeface? = null
    private var themeColor = Color.WHITE

    override fun bind(console: Console) {
        this.console = console
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        val window = LinearLayout(context)
        window.orientation = LinearLayout.VERTICAL
        val bar = View(context)
        window.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (2 * context.resources.displayMetrics.density).toInt()))
        val content = FrameLayout(context)
        // A height of 0 with weight 1 makes the frame take all the height the bar leaves.
        window.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // A window created after start is visible at once; one created before start stays
        // invisible until start runs.
        window.visibility = if (started) View.VISIBLE else View.INVISIBLE
        this.root = window
        this.bar = bar
        this.content = content
        // Applies a colour set before the view existed to the new bar.
        setThemeColor(themeColor)
        return window
    }

    /**
     * Text views of the shown view take it too.
     */
    override fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
        content?.let { style(it) }
    }

    override fun setThemeColor(color: Int) {
        themeColor = color
        bar?.setBackgroundColor(color)
        content?.let { style(it) }
    }

    override fun setConsoleThemeColor(color: Int, titleColor: Int) {
        root?.setBackgroundColor(color)
        // Changes only the root and bar; themeColor, which text uses, stays as it was.
        bar?.setBackgroundColor(titleColor)
    }

    override fun start(then: () -> Unit) {
        started = true
        root?.visibility = View.VISIBLE
        then()
    }

    /**
     * The view replaces the one shown before.
     */
    override fun display(view: View, pipe: Pipe): ITab? {
        // Before createView there is no frame, so nothing is shown and null is returned.
        val content = content ?: return null
        content.removeAllViews()
        content.addView(view)
        style(view)
        return object : ITab {}
    }

    open fun canShowInputMethod(): Boolean = started

    /**
     * Walks the view tree depth first; text views get the theme colour and, once one is set, the
     * typeface, while other non-group views are left alone.
     */
    private fun style(view: View) {
        if (view is TextView) {
            view.setTextColor(themeColor)
            typeface?.let { view.typeface = it }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) style(view.getChildAt(i))
        }
    }
}
