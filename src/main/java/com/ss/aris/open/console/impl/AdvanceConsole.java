package com.ss.aris.open.console.impl;

import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console that shows views: overlay windows, views in the terminal and plugin windows.
 */
public interface AdvanceConsole extends Console {

    /**
     * Shows the view in a window of the given size over the console.
     *
     * @param pipe the pipe that shows it, or null
     */
    Overlay displayOverlay(View view, Pipe pipe, int width, int height, ViewEventCallback callback);

    /**
     * Shows the view inside the terminal console; null when there is no console to show it in.
     */
    ITab displayViewInTerminal(View view, Pipe pipe);

    /**
     * Shows the plugin with this id (see PluginFactory) in a window.
     */
    void displayPlugin(int pluginId);

    Typeface getTypeface();

    int getTextColor();

    interface ViewEventCallback {
        /**
         * @return true when the window may close
         */
        boolean onViewClosed();

        void onFocusChange(boolean hasFocus);
    }
}
