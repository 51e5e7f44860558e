/*
 * Robolectric tests of how theme JSON is applied. ThemeConfigs.applyTheme writes the wallpaper to
 * PrefsManager and posts a ColorStyle for the text colour key. ThemeManager checks a store theme's
 * minimum version before applying it, and applying saves the theme's JSON where ThemePackageHelper
 * reads it. Both tests read back the wallpaper stored for the app's package name.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.event.ColorStyle;
import com.ss.berris.impl.PrefsManager;
import com.ss.berris.themes.Theme2;
import com.ss.berris.themes.ThemeManager;
import com.ss.berris.themes.ThemePackageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeConfigsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ColorStyle> colours = new ArrayList<>();

    @Subscribe
    public void onColorStyle(ColorStyle event) {
        colours.add(event);
    }

    private String wallpaper() {
        return new PrefsManager(app).getWppValue(app.getPackageName());
    }

    @Test
    public void aThemeIsAppliedOnceUnlessForced() {
        // The JSON holds a wallpaper, an initial text and an APP text colour under textColorAPP.
        // The colour key yields one ColorStyle of type APP.
        String json = "{\"wallpaper\":\"file:///w.jpg\",\"initText\":\"hi\",\"textColorAPP\":" + Color.RED + "}";
        EventBus.getDefault().register(this);
        try {
            ThemeConfigs.applyTheme(app, json, "");
            assertEquals("file:///w.jpg", wallpaper());
            assertEquals(1, colours.size());
            assertEquals(ITextureAris.ColorType.APP, colours.get(0).getType());

            // After the wallpaper is changed by hand, a second plain apply leaves it as it is and
            // posts no colour. Passing true forces the theme again and posts a second ColorStyle.
            new PrefsManager(app).setWppValue(app.getPackageName(), "1");
            ThemeConfigs.applyTheme(app, json, "");
            assertEquals("1", wallpaper());
            ThemeConfigs.applyTheme(app, json, "", true);
            assertEquals("file:///w.jpg", wallpaper());
            assertEquals(2, colours.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void storeThemesNeedTheirVersionAndStayTheThemeInUse() {
        Theme2 theme = new Theme2();
        theme.setConfig("{\"wallpaper\":\"2\"}");
        // A minimum version of Integer.MAX_VALUE is above any app version, so canApply refuses and
        // shows the update-required toast.
        theme.setMinVersion(Integer.MAX_VALUE);
        assertFalse(ThemeManager.manager.canApply(app, theme));
        assertTrue(ShadowToast.showedToast(app.getString(com.aris.launcher.hacker2.R.string.theme_update_required)));

        theme.setMinVersion(0);
        assertTrue(ThemeManager.manager.canApply(app, theme));
        // No theme JSON is saved until apply runs; apply then stores the config string unchanged.
        assertNull(ThemePackageHelper.INSTANCE.getThemeJson(app));
        ThemeManager.manager.apply(app, theme);
        assertEquals("2", wallpaper());
        assertEquals("{\"wallpaper\":\"2\"}", ThemePackageHelper.INSTANCE.getThemeJson(app));
    }
}
