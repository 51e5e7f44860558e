package com.ss.berris.home;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * Theme wrapper that replaces the resources with those of the host.
 */

public final class HostThemeContext extends ContextThemeWrapper {

    private final BaseHome host;

    public HostThemeContext(BaseHome host, int themeResId) {
        super(host, themeResId);
        this.host = host;
    }

    @Override
    public Resources getResources() {
        return host.getSuperResources();
    }
}
