package com.ss.aris.open.util;

import android.util.Log;

/** Debug log of the console framework. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
