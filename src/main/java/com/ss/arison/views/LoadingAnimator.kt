package com.ss.arison.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Paints the loading view (a thin bar) in color and grows it from the left again and again, until
 * stop hides it.
 */
class LoadingAnimator(private val view: View, color: Int) {

    private val animator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f).apply {
        duration = 800
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        view.setBackgroundColor(color)
        view.pivotX = 0f
    }

    fun start() {
        view.visibility = View.VISIBLE
        animator.start()
    }

    fun stop() {
        animator.cancel()
        view.scaleX = 1f
        view.visibility = View.GONE
    }
}
