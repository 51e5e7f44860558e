package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * A plain report of the time, battery, memory and storage, one line each.
 */
public final class BluePlugin extends FigurePlugin {

    public BluePlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_blue);
    }

    @NonNull
    @Override
    public String getTitle() {
        return "SYSTEM REPORT";
    }
}
