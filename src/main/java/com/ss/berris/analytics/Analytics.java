package com.ss.berris.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Usage events of the app. This build has no analytics service: events go to the log. */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void logEvent(Context context, String event, String value, String detail) {
        Log.i(TAG, event + ": " + value + ", " + detail);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /** A state worth a look that the app met at run time. */
    public static void report(Context context, String message) {
        Log.w(TAG, "report: " + message);
    }
}
