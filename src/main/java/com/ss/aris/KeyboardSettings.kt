package com.ss.aris

/**
 * The terminal theme's keyboard settings, applied when the theme is reset.
 */
class KeyboardSettings {
    val buttonColor = 0xFF102010.toInt()
    val background = 0xFF000000.toInt()
    val textColor = 0xFF00E676.toInt()
    val inputMethod = 0
    val keyboardStyle = 0
    val displaySymbols = true
}
