package com.ss.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text that types itself out one character per tick behind a "_" cursor, then reports the end.
 * A new text replaces the one being typed; reset clears it without a report.
 */
open class CodingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /** delay: milliseconds between two characters. */
    class Options(val delay: Long) {
        companion object {
            @JvmStatic
            fun defaultOptions() = Options(40)
        }
    }

    fun interface OnFinishListener {
        fun onFinish()
    }

    protected val ticker = Handler(Looper.getMainLooper())
    private var typing: Runnable? = null

    fun typeText(text: String, options: Options, listener: OnFinishListener?) {
        stopTyping()
        setText("")
        val step = object : Runnable {
            var typed = 0
            override fun run() {
                if (typed < text.length) {
                    typed++
                    setText(text.substring(0, typed) + if (typed < text.length) "_" else "")
                }
                if (typed < text.length) {
                    ticker.postDelayed(this, options.delay)
                } else {
                    typing = null
                    listener?.onFinish()
                }
            }
        }
        typing = step
        ticker.post(step)
    }

    fun startTyping(text: String, then: () -> Unit) = typeText(text, Options.defaultOptions(), OnFinishListener { then() })

    fun animateText(text: String) = typeText(text, Options.defaultOptions(), null)

    open fun reset() {
        stopTyping()
        setText("")
    }

    private fun stopTyping() {
        typing?.let { ticker.removeCallbacks(it) }
        typing = null
    }
}
