/*
 * Opens the theme preview fragment inside TerminalActivity with a serialized Theme as its
 * argument, waits for the preview image to load, then checks that the store bottom bar is shown
 * and that a refresh leaves the screenshot image hidden.
 */
package com.ss.berris.themes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aris.launcher.hacker2.R;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.ui.TerminalActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewFragmentTest {

    @Test
    public void showsThePreviewOfTheTheme() throws InterruptedException {
        Theme theme = new Theme();
        // The theme class comes from the home_class string resource of the app under test.
        theme.setThemeClass(RuntimeEnvironment.getApplication().getString(R.string.home_class));
        Bundle args = new Bundle();
        args.putSerializable("theme", theme);
        // The intent names the fragment class and carries its arguments; the int is a flag value
        // the test passes through as is.
        Intent intent = TerminalActivity2.Companion.createIntent(ThemePreviewFragment.class, args, 1048592);
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();

        ImageView preview = activity.findViewById(R.id.preview_image);
        // Reuses ThemeStoreTest's polling loop, which fails the test if no drawable is set within
        // about three seconds.
        ThemeStoreTest.pump(() -> preview.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.store_bottom_bar).getVisibility());

        ((ThemePreviewFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // Refreshing is expected to leave the screenshot view gone while the preview stays in
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.screenshot_image).getVisibility());
    }
}
