package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * A large clock with the date, the battery and the memory use as text.
 */
public final class BethPlugin extends FigurePlugin {

    public BethPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_beth);
    }
}
