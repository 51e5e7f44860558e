package billing;

import android.content.Context;

import com.ss.berris.analytics.Analytics;

/** Events of the points and purchase screens (logged like every event of the app). */
public class EventLogger {
    public static void log(Context context, String event) {
        Analytics.logEvent(context, event);
    }
}
