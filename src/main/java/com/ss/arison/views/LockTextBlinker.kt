package com.ss.arison.views

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.arison.R

/**
 * Being a () -> Unit lets it be handed over as a callback. Each invoke restarts the blink and
 * replaces the click listener.
 */
internal class LockTextBlinker(private val lockView: View, val onClick: () -> Unit) : () -> Unit {
    private fun runTextAnimation() {

        val layTextLayout = lockView.findViewById<View>(R.id.text_layout)
        // The animated alpha multiplies the view's own alpha, so this starts the blink from fully
        // opaque.
        layTextLayout.alpha = 1f
        // One pass from 1 to 0 takes 400 ms and then reverses, so a full blink lasts 800 ms. The
        // accelerating curve keeps the text near opaque for most of each fade-out pass.
        val alphaAnimation2 = AlphaAnimation(1f, 0f)
        alphaAnimation2.repeatCount = Animation.INFINITE
        alphaAnimation2.repeatMode = Animation.REVERSE
        alphaAnimation2.duration = 400
        alphaAnimation2.interpolator = AccelerateInterpolator(3f)
        val animationSet = lockView.findViewById<View>(R.id.text_area)
        animationSet.startAnimation(alphaAnimation2)

        animationSet.setOnClickListener { onClick.invoke() }
    }

    override fun invoke() {
        runTextAnimation()
    }
}
