package com.ss.arison.plugins;

import android.content.Context;

import com.ss.aris.open.console.Console;

/**
 * What a PluginWidget asks of the launcher that shows it.
 */
public interface PluginCallback {
    /** The user tapped the widget's title to choose another widget. */
    void onSelect();

    /** The path shown in the widget's title. */
    String getPath();

    Console getConsole();

    Context getContext();
}
