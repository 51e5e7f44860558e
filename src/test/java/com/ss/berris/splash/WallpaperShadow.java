package com.ss.berris.splash;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test host's wallpaper: Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35
 * lacks, so any use of WallpaperManager fails there; this one (robolectric.properties) keeps the
 * bitmap last set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    private static Bitmap bitmap;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        bitmap = fullImage;
        return 1;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    @Resetter
    public static void reset() {
        bitmap = null;
    }
}
