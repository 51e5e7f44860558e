package com.ss.aris.open.console;

import android.content.Intent;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;

import indi.shinado.piping.pipes.PipeManager;

/**
 * What pipes, plugins and views may ask of the console the user types in (the launcher).
 */
public interface Console {

    /**
     * Writes a line of text to the console's display.
     */
    void input(String text);

    /**
     * Opens a web address.
     */
    void start(String url);

    PipeManager getPipeManager();

    /**
     * Asks the user for the permissions; the callback gets the outcome.
     */
    void requestPermission(String[] permissions, PermissionCallback callback);

    /**
     * Starts the intent for a result; the callback gets the result.
     */
    void requestResult(Intent intent, ResultCallback callback);
}
