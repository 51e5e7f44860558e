package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import com.ss.aris.open.console.text.TypingOption
import com.ss.views.CodingTextView

/**
 * A hint that types itself out like a CodingTextView.
 */
class AutoTypeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CodingTextView(context, attrs) {

    fun typeText(text: String) = typeText(text, Options.defaultOptions(), null)

    /** Types prefix (if any) and text at the option's interval, then tells listener. */
    fun startTyping(text: String, prefix: String?, option: TypingOption, listener: OnFinishListener?) =
        typeText((prefix ?: "") + text, Options(option.interval.toLong()), listener)
}
