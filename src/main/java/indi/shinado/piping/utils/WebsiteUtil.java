/*
 * Builds a view intent for a URL, or a mailto send intent with subject and text, and starts both
 * through one open helper.
 */
package indi.shinado.piping.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens web pages and mail drafts in the apps the system picks for them. */
public class WebsiteUtil {

    public static void start(Context context, String url) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        open(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body));
    }

    private static void open(Context context, Intent intent) {
        // A context that is not an activity needs NEW_TASK to start an activity; an activity keeps
        // the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("WebsiteUtil", "no app for " + intent.getData());
        }
    }
}
