package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils

/**
 * A radar screen: three rings and a cross, and a beam with a fading trail that sweeps round once
 * every two seconds between start and stop.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private val trail = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.GREEN
    private var angle = 0f
    private var sweep: ValueAnimator? = null

    fun setColor(color: Int) {
        this.color = color
        trail.shader = null
        invalidate()
    }

    /** Starts the sweep; it goes on from where it stopped. Starting a running radar does nothing. */
    fun start() {
        if (sweep != null) return
        sweep = ValueAnimator.ofFloat(angle, angle + 360f).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                angle = (it.animatedValue as Float) % 360f
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        sweep?.cancel()
        sweep = null
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        trail.shader = null
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(cx, cy) - line.strokeWidth
        if (r <= 0) return
        line.color = ColorUtils.setAlphaComponent(color, 128)
        for (i in 1..3) canvas.drawCircle(cx, cy, r * i / 3, line)
        canvas.drawLine(cx - r, cy, cx + r, cy, line)
        canvas.drawLine(cx, cy - r, cx, cy + r, line)
        if (trail.shader == null) {
            // the last quarter turn behind the beam fades in up to the beam
            trail.shader = SweepGradient(cx, cy, intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, ColorUtils.setAlphaComponent(color, 160)),
                floatArrayOf(0f, 0.75f, 1f))
        }
        canvas.save()
        canvas.rotate(angle, cx, cy)
        canvas.drawCircle(cx, cy, r, trail)
        line.color = color
        canvas.drawLine(cx, cy, cx + r, cy, line)
        canvas.restore()
    }
}
