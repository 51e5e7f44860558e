/*
 * Robolectric tests of ConfigFragment hosted in TerminalActivity. The intent from
 * TerminalActivity2.createIntent carries the fragment class, its argument Bundle and a flag value,
 * and the fragment's RecyclerView of config rows is measured and laid out by hand so its child
 * rows exist. One test checks the rows every launcher gets and that the second row deletes stored
 * Theme2 rows. The other adds a colour row from a theme bundle and checks that choosing a colour
 * posts one ColorStyle on the default EventBus.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.aris.launcher.hacker2.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.event.ColorStyle;
import com.ss.berris.ThemeBundleHelper;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.Theme2;
import com.ss.common.ui.TerminalActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {
    private final List<ColorStyle> posted = new ArrayList<>();

    @Subscribe
    public void onColorStyle(ColorStyle event) {
        posted.add(event);
    }

    /**
     * The test never draws, and RecyclerView creates child rows only during layout. Without
     * measure and a 1000 by 2000 layout, getChildAt would return null.
     */
    private RecyclerView open(Bundle bundle) {
        Intent intent = TerminalActivity2.Companion.createIntent(ConfigFragment.class, bundle, 1048592);
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.config_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.config_title)).getText().toString();
    }

    @Test
    public void configurationLinkShowsTheRowsEveryLauncherHas() {
        RecyclerView list = open(new Bundle());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(list.getContext().getString(R.string.title_config_init_text), title(list, 0));

        // A Theme2 row is saved so that the click on the second row can be shown to empty the
        // table.
        Theme2 stored = new Theme2();
        stored.setThemeId("t1");
        stored.save();
        list.getChildAt(1).performClick();
        assertFalse(new Select().from(Theme2.class).exists());
    }

    @Test
    public void aThemeBundleAddsItsColourRow() {
        Bundle bundle = new Bundle();
        // The flag marks the bundle as texture-aware. The colour key joins the text colour prefix
        // with the BASE type, which adds a third row at position 1.
        bundle.putInt("flag", ThemeBundleHelper.flagTextureAris);
        bundle.putInt(ThemeBundleHelper.Companion.getTextColorKey() + ITextureAris.ColorType.BASE, Color.GREEN);
        RecyclerView list = open(bundle);
        assertEquals(3, list.getAdapter().getItemCount());
        // Green is shown as the hex string #00FF00.
        assertEquals("#00FF00", ((TextView) list.getChildAt(1).findViewById(R.id.config_value)).getText().toString());

        EventBus.getDefault().register(this);
        // Unregistering in finally removes the subscriber from the shared default bus even when a
        // step throws.
        try {
            list.getChildAt(1).performClick();
            AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
            // Choosing the entry at index 4 in the colour list posts one ColorStyle for the BASE
            // type with colour #FF5252.
            colours.getListView().performItemClick(null, 4, 4);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());
        assertEquals(ITextureAris.ColorType.BASE, posted.get(0).getType());
        assertEquals(Color.parseColor("#FF5252"), posted.get(0).getColor());
    }
}
