package com.ss.arison.tutorial

import com.ss.arison.widgets.ArisWidgetBase
import com.ss.arison.widgets.FileSystemBottomWidget

/**
 * The launcher's bottom (and top) widget: the file system is the one widget there is, so every id
 * builds it (the bottom's 0 and the ids the top widget's picker lists alike).
 */
object BottomWidgetFactory {
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") id: Int): ArisWidgetBase? = FileSystemBottomWidget()
}
