/*
 * When invoked, makes a lock view's text area blink and become clickable. Because it is a
 * no-argument function, it can be passed wherever such a callback is expected.
 */
package com.ss.arison.views

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.arison.R

internal class LockTextBlinker(private val lockView: View, val onClick: () -> Unit) : () -> Unit {
    private fun runTextAnimation() {

        val textLayout = lockView.findViewById<View>(R.id.text_layout)
        textLayout.alpha = 1f
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.repeatCount = Animation.INFINITE
        // Fading from 1 to 0 over 400 ms and then reversing forever gives an 800 ms blink cycle.
        // The accelerate factor of 3 keeps the text near full brightness for most of each fade.
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.duration = 400
        alphaAnimation.interpolator = AccelerateInterpolator(3f)
        val textArea = lockView.findViewById<View>(R.id.text_area)
        textArea.startAnimation(alphaAnimation)

        textArea.setOnClickListener { onClick.invoke() }
    }

    override fun invoke() {
        runTextAnimation()
    }
}
