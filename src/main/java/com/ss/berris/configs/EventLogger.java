/*
 * Passes an activity's event name on to Analytics as a plain event.
 */
package com.ss.berris.configs;

import android.app.Activity;

import com.ss.berris.analytics.Analytics;

public class EventLogger {
    public static void log(Activity activity, String event) {
        Analytics.logEvent(activity, event);
    }
}
