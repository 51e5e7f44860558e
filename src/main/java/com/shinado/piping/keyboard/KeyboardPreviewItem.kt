package com.shinado.piping.keyboard

/**
 * A keyboard style in a preview list: the drawable that shows it.
 */
class KeyboardPreviewItem(val previewRes: Int)
