package com.ss.berris.themes

import com.aris.launcher.hacker2.R
import com.ss.common.App

/**
 * The image that previews a theme launcher: the terminal's own preview for the built-in class,
 * the placeholder for others.
 */
object ThemePreviewUrls {
    fun getUrl(theme: Theme): String {
        val builtIn = theme.themeClass == App.getInstance().getString(R.string.home_class)
        return "drawable://" + if (builtIn) R.drawable.theme_preview_terminal else R.drawable.theme_placeholder
    }
}
