/*
 * Wraps theme clearing as a two-argument function. Calling it runs one ActiveAndroid Delete over
 * the whole Theme2 table.
 */
package com.ss.berris.configs

import com.activeandroid.Model
import com.activeandroid.query.Delete
import com.ss.berris.themes.Theme2

internal object ClearThemesFunction2 : Function2<Int, String, Unit> {
    fun clearThemes(themeCount: Int, theme: String) {
        // Remove all themes
        Delete().from(Theme2::class.java).execute<Model>()
    }


    override fun invoke(themeCount: Int, theme: String) = clearThemes(themeCount, theme)
}
