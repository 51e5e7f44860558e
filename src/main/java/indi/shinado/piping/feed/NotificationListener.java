package indi.shinado.piping.feed;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.greenrobot.eventbus.EventBus;

/**
 * Once the user grants notification access, posts each new notification of another app as a
 * NotificationEvent, and the connection state as a NotificationLifecycleEvent (on the main
 * thread, where the system calls this service).
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        EventBus.getDefault().post(new NotificationLifecycleEvent(NotificationLifecycleEvent.CONNECTED));
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        EventBus.getDefault().post(new NotificationLifecycleEvent(NotificationLifecycleEvent.DISCONNECTED));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (getPackageName().equals(sbn.getPackageName())) return;
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null && text == null) return;
        EventBus.getDefault().post(new NotificationEvent(title == null ? "" : title.toString(),
                text == null ? "" : text.toString(), sbn.getPackageName(), notification.contentIntent));
    }
}
