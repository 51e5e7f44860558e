package com.ss.aris.open.icons;

import android.graphics.drawable.Drawable;

/**
 * Gives apps the icons of an icon pack.
 */
public abstract class AbsIconPackManager {

    /**
     * The pack's icon for the app, or null when the pack has none.
     */
    public abstract Drawable getIcon(String packageName);
}
