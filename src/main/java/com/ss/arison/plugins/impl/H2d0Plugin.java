package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * A flat HUD of three rings: battery, memory and storage.
 */
public final class H2d0Plugin extends FigurePlugin {

    public H2d0Plugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_h2d0);
    }
}
