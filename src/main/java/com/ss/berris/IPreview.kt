package com.ss.berris

/**
 * A theme launcher that can show a theme preview the user applied elsewhere (PreviewInfo).
 */
interface IPreview {
    fun applyPreview(preview: String)
}
