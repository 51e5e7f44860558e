package indi.shinado.piping.feed;

/**
 * The notification listener was connected (status 1: access granted) or disconnected (0).
 */
public class NotificationLifecycleEvent {
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 0;

    public final int status;

    public NotificationLifecycleEvent(int status) {
        this.status = status;
    }
}
