package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import com.ss.views.CodingTextView

/**
 * A hint that types itself out like a CodingTextView.
 */
class AutoTypeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CodingTextView(context, attrs) {

    fun typeText(text: String) = typeText(text, Options.defaultOptions(), null)
}
