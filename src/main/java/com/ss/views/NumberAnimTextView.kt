package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

/**
 * Text that counts up from 0 to a number and then shows the number exactly as given.
 */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    interface OnFinishListener {
        fun onFinish()
    }

    private var animator: ValueAnimator? = null

    /**
     * Counts up to number over one second, then reports; text that is no whole number is shown
     * and reported at once. A new call cancels the count before it without a report.
     */
    fun animateNumber(number: String, listener: OnFinishListener) {
        animator?.cancel()
        val target = number.trim().toLongOrNull()
        if (target == null) {
            text = number
            listener.onFinish()
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener { text = (target * (it.animatedValue as Float)).toLong().toString() }
            onEnd {
                text = number
                listener.onFinish()
            }
            start()
        }
    }
}
