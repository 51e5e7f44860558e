/*
 * Turns each step of an ad request into an Analytics event named after the ad type, with the step
 * as its value. Every step method goes through log; for example, logShown(3) logs event "ad_3"
 * with value "shown". logError adds the message as a detail, and logEvent passes any event name
 * through unchanged.
 */
package com.ss.berris.analytics;

import android.content.Context;

/** Steps of each ad request, by ad type, logged as "ad_&lt;type&gt;" events. */
public class AdAnalytics {
    /**
     * Kept only to hand on to Analytics.
     */
    private final Context context;

    public AdAnalytics(Context context) {
        this.context = context;
    }

    private void log(int type, String step) {
        Analytics.logEvent(context, "ad_" + type, step);
    }

    public void logRequest(int type) { log(type, "request"); }

    public void logLoad(int type) { log(type, "load"); }

    public void logLoaded(int type) { log(type, "loaded"); }

    public void logFilled(int type) { log(type, "filled"); }

    public void logError(int type, String message) { Analytics.logEvent(context, "ad_" + type, "error", message); }

    public void logDisplay(int type) { log(type, "display"); }

    public void logForceDisplay(int type) { log(type, "force_display"); }

    public void logResumeDisplay(int type) { log(type, "resume_display"); }

    public void logShown(int type) { log(type, "shown"); }

    public void logNotShown(int type) { log(type, "not_shown"); }

    public void logClicked(int type) { log(type, "clicked"); }

    public void logNotAvailable(int type) { log(type, "not_available"); }

    public void logInstanceNull(int type) { log(type, "instance_null"); }

    public void logPaused(int type) { log(type, "paused"); }

    public void logPending(int type) { log(type, "pending"); }

    public void logEvent(String event, String value) { Analytics.logEvent(context, event, value); }
}
