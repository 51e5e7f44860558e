/*
 * Adds an insufficient-memory overlay to an info plugin. showInsufficientMemory reveals the
 * overlay, runs its terminal console view and hands it a BlinkAnimator to invoke. onRamUpdated
 * hides the overlay and stops the blink once memory is reported free. The subclass's content view
 * must contain the overlay, bling and terminal console ids.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.BaseInfoPlugin;
import com.ss.views.TerminalConsoleView;

public abstract class InsufficientMemoryPlugin extends BaseInfoPlugin {

    public InsufficientMemoryPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container);
    }

    @Override
    public void showInsufficientMemory() {
        View overlayView = getContentView().findViewById(R.id.button_insufficient_memory);
        overlayView.setVisibility(View.VISIBLE);
        TerminalConsoleView terminalConsoleView
                = overlayView.findViewById(R.id.terminalConsoleView);
        terminalConsoleView.start(true, new BlinkAnimator(overlayView));
        // Clicking the overlay reports the plugin as visible; TechPlugin reacts to that by
        // refreshing its chart presenter.
        overlayView.setOnClickListener((view) -> onVisibilityChanged(true));
    }


    @Override
    public void onRamUpdated(int percent, boolean isMemoryFree) {
        // When memory is not free nothing changes, so the overlay stays up and keeps blinking.
        // Clearing the bling animation ends the infinite fade BlinkAnimator started.
        if (isMemoryFree) {
            View blingView = getContentView().findViewById(R.id.bling);
            blingView.clearAnimation();
            View overlayView = getContentView().findViewById(R.id.button_insufficient_memory);
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasOverlay() {
        return true;
    }
}
