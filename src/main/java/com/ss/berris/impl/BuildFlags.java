package com.ss.berris.impl;

import android.content.pm.ApplicationInfo;

import com.ss.common.App;

/**
 * Flags of this build.
 */
public class BuildFlags {

    /**
     * This build shows ads.
     */
    public static boolean isHideAds() {
        return false;
    }

    /**
     * Whether the app is built debuggable.
     */
    public static boolean isDebug() {
        App app = App.getInstance();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
