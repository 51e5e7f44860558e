package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * A sweeping radar over a grid, with the time and the battery.
 */
public final class H3dPlugin extends FigurePlugin {

    public H3dPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_h3d);
    }
}
