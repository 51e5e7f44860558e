package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * Memory use as a ring, a percentage and a bar, with the storage use below it.
 */
public final class MemoryPlugin extends FigurePlugin {

    public MemoryPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_memory);
    }

    @NonNull
    @Override
    public String getTitle() {
        return "MEMORY";
    }
}
