/*
 * Makes the insufficient-memory overlay blink. As a Kotlin no-argument function it can be passed
 * to TerminalConsoleView.start as a callback; invoking it reveals the overlay's button and starts
 * an endless fade on the bling view.
 */
package com.ss.arison.plugins.impl;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ss.arison.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class BlinkAnimator implements Function0<Unit> {

    private final View overlayView;

    BlinkAnimator(View overlayView) {
        this.overlayView = overlayView;
    }

    public void startBlink() {
        View button = overlayView.findViewById(R.id.button);
        button.setVisibility(View.VISIBLE);
        // The fade runs from fully opaque to transparent in 500 ms. REVERSE with INFINITE repeats
        // plays it back in, so one full blink takes 1 s. It runs until clearAnimation is called on
        // the bling view, which InsufficientMemoryPlugin.onRamUpdated does.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(500L);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        overlayView.findViewById(R.id.bling).startAnimation(alphaAnimation);
    }

    @Override
    public Unit invoke() {
        startBlink();
        return Unit.INSTANCE;
    }
}
