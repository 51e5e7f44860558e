package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** Tap on a tab title: shows the page of that tab. */
class TabClickListener(private val viewPager: ViewPager, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewPager.currentItem = position
    }
}

/** Gives the animated value as text size (px) and blends the text colour towards [color]. */
class TextColorUpdateListener(private val textView: TextView, private val color: Int) : ValueAnimator.AnimatorUpdateListener {
    private val from = textView.textColors.defaultColor

    override fun onAnimationUpdate(animation: ValueAnimator) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animation.animatedValue as Float)
        textView.setTextColor(ArgbEvaluator().evaluate(animation.animatedFraction, from, color) as Int)
    }
}

/** Ends a colour animation on [color]. */
class TextColorAnimatorListener(private val textView: TextView, private val color: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        textView.setTextColor(color)
    }
}

/** Gives the animated value as text size (px). */
class TextSizeUpdateListener(private val textView: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animation.animatedValue as Float)
    }
}

/** Ends a size animation with the text colour set to [color]. */
class TextSizeAnimatorListener(private val textView: TextView, private val color: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        textView.setTextColor(color)
    }
}
