package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * A flat HUD of rising vertical bars beside the time, battery and memory.
 */
public final class H2d1Plugin extends FigurePlugin {

    public H2d1Plugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_h2d1);
    }
}
