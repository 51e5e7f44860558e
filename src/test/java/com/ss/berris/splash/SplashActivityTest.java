/*
 * Starts SplashActivity with a "flag" extra of 3 and checks that it hands off to Home, records the
 * install time and applies a stored wallpaper only on the first start. The class runs in native
 * graphics mode, so the bitmap kept by WallpaperShadow has real pixels. The second test stores a
 * screen-sized PNG as the wallpaper and checks the bitmap that gets set from it.
 */
package com.ss.berris.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.ss.berris.home.Home;
import com.ss.berris.impl.PrefsManager;
import com.ss.berris.themes.ThemeStoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    private SplashActivity start(Application app) {
        // Home is expected to receive the flag value 3 unchanged.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("flag", 3)).setup().get();
    }

    @Test
    public void opensHomeWithTheFlagRecordsTheInstallAndSetsTheStoredWallpaperOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The wallpaper value is stored per package; here it is a colour integer written as a
        // string.
        new PrefsManager(app).setWppValue(app.getPackageName(), String.valueOf(Color.RED));
        SplashActivity splash = start(app);

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("flag", 0));
        assertFalse(home.hasExtra("extra.script"));
        // Masking the flags shows that FLAG_ACTIVITY_NO_ANIMATION is set.
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertTrue(splash.isFinishing());
        long installed = new PrefsManager(app).getInstalledTime();
        assertTrue(installed > 0);
        assertEquals(Color.RED, WallpaperShadow.getBitmap().getPixel(0, 0));

        // A second start with a different stored colour must leave both the red wallpaper and the
        // first install time unchanged.
        new PrefsManager(app).setWppValue(app.getPackageName(), String.valueOf(Color.BLUE));
        start(app);
        assertEquals(Color.RED, WallpaperShadow.getBitmap().getPixel(0, 0));
        assertEquals(installed, new PrefsManager(app).getInstalledTime());
    }

    @Test
    public void aStoredImageThatFitsTheScreenIsSetUnrecycled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        File image = new File(app.getCacheDir(), "wpp.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new PrefsManager(app).setWppValue(app.getPackageName(), "file://" + image.getPath());
        start(app);
        // Once pump has been given the condition that a bitmap was set, that bitmap must not be
        // recycled.
        ThemeStoreTest.pump(() -> WallpaperShadow.getBitmap() != null);
        assertFalse(WallpaperShadow.getBitmap().isRecycled());
    }
}
