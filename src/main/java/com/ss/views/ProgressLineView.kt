package com.ss.views

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.ColorUtils

/**
 * A horizontal bar over the view's width: a faint track and, from the left, the progress part
 * (0 to 100) in full colour.
 */
class ProgressLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.GREEN
    /** Shown progress, 0 to 100. */
    private var shown = 0f
    private var animator: ValueAnimator? = null

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    /**
     * Moves the bar to progress (clamped to 0..100) along interpolator, or at once when it is null.
     */
    @JvmOverloads
    fun setProgress(progress: Int, interpolator: TimeInterpolator? = DecelerateInterpolator()) {
        val target = progress.coerceIn(0, 100).toFloat()
        animator?.cancel()
        if (interpolator == null) {
            shown = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(shown, target).apply {
            this.interpolator = interpolator
            duration = 300
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun updateProgress(progress: Int) = setProgress(progress)

    override fun onDraw(canvas: Canvas) {
        paint.color = ColorUtils.setAlphaComponent(color, 48)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = color
        canvas.drawRect(0f, 0f, width * shown / 100, height.toFloat(), paint)
    }

    companion object {
        /**
         * setProgress with its defaults, in the form Java callers use: bit 2 of mask means the
         * interpolator was not given (the default one is used). marker is unused.
         */
        @JvmStatic
        fun setProgressWithDefaults(view: ProgressLineView, progress: Int, interpolator: TimeInterpolator?, mask: Int, marker: Any?) {
            if (mask and 2 != 0) view.setProgress(progress) else view.setProgress(progress, interpolator)
        }
    }
}
