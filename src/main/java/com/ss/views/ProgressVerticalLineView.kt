package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * A vertical bar over the view's height: a faint track and a level rising from the bottom, full
 * until playAnimation runs it up from nothing.
 */
class ProgressVerticalLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var color = Color.GREEN
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var level = 1f
    private var animator: ValueAnimator? = null

    /**
     * Raises the level from 0 to full after delayMs; with repeat it then falls and rises again
     * until the view is detached.
     */
    fun playAnimation(delayMs: Int, repeat: Boolean) {
        animator?.cancel()
        level = 0f
        invalidate()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = delayMs.toLong()
            duration = 800
            if (repeat) {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            addUpdateListener {
                level = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = ColorUtils.setAlphaComponent(color, 48)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = color
        canvas.drawRect(0f, height * (1 - level), width.toFloat(), height.toFloat(), paint)
    }
}
