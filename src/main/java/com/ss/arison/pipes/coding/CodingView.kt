package com.ss.arison.pipes.coding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView

/**
 * Code that types itself out a few characters every 50 ms, scrolled so the newest line stays in
 * view, and starts over from the top at its end. Until start gives a text it types its own
 * (android:text).
 */
class CodingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var source = text.toString()
    private var step = 1
    private var typed = 0
    private var running = false
    private val ticker = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            typed = if (typed >= source.length) 0 else minOf(typed + step, source.length)
            text = source.substring(0, typed)
            val textHeight = layout?.height ?: 0
            scrollTo(0, maxOf(0, textHeight - (height - totalPaddingTop - totalPaddingBottom)))
            ticker.postDelayed(this, 50)
        }
    }

    /** Types text from the top, n characters at a time. */
    fun start(text: String, n: Int) {
        source = text
        step = maxOf(1, n)
        restart()
    }

    /** Holds the typing where it is. */
    fun pause() {
        running = false
        ticker.removeCallbacks(tick)
    }

    /** Goes on typing from where it was held. */
    fun resume() {
        if (running) return
        running = true
        ticker.post(tick)
    }

    /** Halts the typing; the text stays shown and the next resume types from the top. */
    fun stop() {
        pause()
        typed = 0
    }

    /** Halts the typing and clears the text. */
    fun reset() {
        stop()
        text = ""
        scrollTo(0, 0)
    }

    /** Types from the top again. */
    fun restart() {
        reset()
        resume()
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }
}
