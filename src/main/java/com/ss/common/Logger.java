package com.ss.common;

import android.util.Log;

/** Debug log of the app. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
