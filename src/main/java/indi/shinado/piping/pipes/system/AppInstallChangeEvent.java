/*
 * Carries one added or removed app pipe to EventBus subscribers, as posted by ApplicationPipe's
 * receiver, with FLAG_ADDED (2) or FLAG_REMOVED (1) telling which change it was.
 */
package indi.shinado.piping.pipes.system;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * An app was installed (FLAG_ADDED) or removed (FLAG_REMOVED).
 */
public class AppInstallChangeEvent {
    public static final int FLAG_ADDED = 2;
    public static final int FLAG_REMOVED = 1;

    private final int flag;
    private final Pipe app;

    public AppInstallChangeEvent(int flag, Pipe app) {
        this.flag = flag;
        this.app = app;
    }

    public int getFlag() {
        return flag;
    }

    public Pipe getApp() {
        return app;
    }
}
