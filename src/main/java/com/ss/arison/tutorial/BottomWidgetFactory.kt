package com.ss.arison.tutorial

import com.ss.arison.widgets.ArisWidgetBase
import com.ss.arison.widgets.FileSystemBottomWidget

/**
 * The launcher's bottom (and top) widgets by id: 0 is the file system; any other id is none.
 */
object BottomWidgetFactory {
    @JvmStatic
    fun create(id: Int): ArisWidgetBase? = if (id == 0) FileSystemBottomWidget() else null
}
