package com.ss.terminal

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.tutorial.BottomWidgetFactory

/**
 * The widget of the terminal theme: the file system widget (bottom widget id 0).
 */
object WidgetFactory {
    @JvmStatic
    fun create(): ArisWidget? = BottomWidgetFactory.create(0)
}
