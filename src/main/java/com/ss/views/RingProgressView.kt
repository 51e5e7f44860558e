package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * A faint full ring with an arc over it from 12 o'clock, clockwise, for the percent (0 to 100).
 */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val oval = RectF()
    private var color = Color.GREEN
    private var percent = 0
    /** Drawn part of the arc, 0 to 1; animateProgress runs it up. */
    private var shown = 1f
    private var animator: ValueAnimator? = null

    fun setPercent(percent: Int) {
        this.percent = percent.coerceIn(0, 100)
        invalidate()
    }

    fun setThemeColor(color: Int) {
        this.color = color
        invalidate()
    }

    /**
     * Draws the arc again from nothing up to the percent, after delayMs.
     */
    fun animateProgress(delayMs: Int) {
        animator?.cancel()
        shown = 0f
        invalidate()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = delayMs.toLong()
            duration = 600
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.end()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val r = (minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) - paint.strokeWidth) / 2
        if (r <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        paint.color = ColorUtils.setAlphaComponent(color, 48)
        canvas.drawOval(oval, paint)
        paint.color = color
        canvas.drawArc(oval, -90f, 3.6f * percent * shown, false, paint)
    }
}
