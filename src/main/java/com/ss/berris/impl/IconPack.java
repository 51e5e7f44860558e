package com.ss.berris.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * An icon pack: drawable resources by app package name.
 */
public class IconPack {
    private final Map<String, Integer> icons = new HashMap<>();

    public IconPack put(String packageName, int drawableRes) {
        icons.put(packageName, drawableRes);
        return this;
    }

    /**
     * 0 when the pack has no icon for the app.
     */
    public int getIcon(String packageName) {
        Integer res = icons.get(packageName);
        return res == null ? 0 : res;
    }
}
