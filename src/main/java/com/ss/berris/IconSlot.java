package com.ss.berris;

import android.widget.ImageView;

/**
 * A theme with an icon slot: the view, the value bound into it (a colour int or "drawable://id")
 * and the theme's default wallpaper ("drawable://id" or null).
 */
public interface IconSlot {
    ImageView getIconView();

    String getValue();

    String getDefaultWallpaper();
}
