package com.ss.aris

/**
 * The terminal theme's own settings, applied when the theme starts or is reset.
 */
class TerminalSettings {
    val themeColor = 0xFF00E676.toInt()
    val baseColor = 0xFFE0E0E0.toInt()
    val pipeColor = 0xFFFF5252.toInt()
    val appColor = 0xFF69F0AE.toInt()
    val contactColor = 0xFFFFD740.toInt()

    /**
     * Asset path of the console font.
     */
    val typeface = "fonts/terminal.ttf"

    /**
     * A wallpaper value to apply, or null to keep the current one.
     */
    val wallpaper: String? = null

    val initText: String? = "> terminal ready"

    /**
     * Plugin ids shown at start-up, ";"-separated.
     */
    val startUpItems = "13;"
}
