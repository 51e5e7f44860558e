package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

/**
 * An arc reactor: the battery ring around its percentage, with the battery status and the time.
 */
public final class IronmanPlugin extends FigurePlugin {

    public IronmanPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_ironman);
    }
}
