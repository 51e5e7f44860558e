package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A line filling the view's height that stays hidden until reveal draws it from left to right.
 */
class TerminalLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint().apply { color = Color.GREEN }
    /** Drawn part of the width, 0 to 1. */
    private var shown = 0f

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * Draws the line out from the left over 500 ms, then runs then.
     */
    fun reveal(then: () -> Unit) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            onEnd(then)
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * shown, height.toFloat(), paint)
    }
}
