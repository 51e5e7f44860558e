/*
 * Logs an analytics event by category and action through the app's Analytics.
 */
package billing;

import android.content.Context;

import com.ss.berris.analytics.Analytics;

public class EventTracker {
    public static void track(Context context, String category, String action) {
        Analytics.logEvent(context, category, action);
    }
}
