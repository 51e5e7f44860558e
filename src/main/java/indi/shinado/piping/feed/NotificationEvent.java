package indi.shinado.piping.feed;

import android.app.PendingIntent;

import androidx.annotation.Nullable;

/**
 * A notification another app posted: its title, text, package and the intent its tap opens.
 */
public class NotificationEvent {
    public final String title;
    public final String content;
    public final String pkg;
    @Nullable
    public final PendingIntent intent;

    public NotificationEvent(String title, String content, String pkg, @Nullable PendingIntent intent) {
        this.title = title;
        this.content = content;
        this.pkg = pkg;
        this.intent = intent;
    }
}
