/*
 * Looks up the chosen pack once, at construction, and turns its resource ids into drawables on
 * each getIcon call.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.AbsIconPackManager;

import java.util.Map;

/**
 * Gives the icons of the pack named by packageName among the given packs.
 */
public class IconPackManagerImpl extends AbsIconPackManager {
    private final Context context;
    private final IconPack pack;

    public IconPackManagerImpl(Context context, String packageName, Map<String, IconPack> packs) {
        this.context = context;
        // An unknown pack name leaves pack null, and every lookup then gives no icon.
        this.pack = packs.get(packageName);
    }

    @Override
    public Drawable getIcon(String packageName) {
        int res = pack == null ? 0 : pack.getIcon(packageName);
        // Resource 0 means no icon, so null is returned instead of loading a drawable.
        return res == 0 ? null : context.getResources().getDrawable(res, null);
    }
}
