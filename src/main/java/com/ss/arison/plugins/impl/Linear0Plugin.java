/*
 * Supplies only its layout to FigurePlugin, which fills the battery, memory and storage views it
 * finds there and keeps the empty title.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * Battery, memory and storage as percentages over linear bars.
 */
public final class Linear0Plugin extends FigurePlugin {

    public Linear0Plugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_linear0);
    }
}
