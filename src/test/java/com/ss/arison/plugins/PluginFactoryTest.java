/*
 * Robolectric tests of the choices PluginFactory.createPlugin makes. They check the plugin class,
 * item id, position and default flag a slot gets when it asks for no plugin (-1) or for an id with
 * no plugin class, and the icon and item lookups for ids that are not listed. The last two
 * createPlugin arguments are always null here.
 */
package com.ss.arison.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ss.arison.R;
import com.ss.arison.plugins.impl.Linear0Plugin;
import com.ss.arison.plugins.impl.RadarPlugin;
import com.ss.arison.plugins.impl.StatusPlugin;
import com.ss.arison.plugins.impl.TechPlugin;
import com.ss.terminal.view.terminal2.TerminalPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private BasePlugin create(int pos, int id) {
        return PluginFactory.createPlugin(pos, id, context, null, null);
    }

    @Test
    public void aSlotWithoutAPluginGetsItsDefault() {
        // slots 2 to 4 have their own default; any other position takes slot 1's
        Class<?>[] expected = {Linear0Plugin.class, Linear0Plugin.class, StatusPlugin.class, RadarPlugin.class, TechPlugin.class, Linear0Plugin.class};
        // Expected item ids for slots 0 to 5: slots 0, 1 and 5 take slot 1's default, Linear0 with
        // id 20.
        int[] ids = {20, 20, 13, 10, 23, 20};
        for (int pos = 0; pos <= 5; pos++) {
            BasePlugin plugin = create(pos, -1);
            assertSame("slot " + pos, expected[pos], plugin.getClass());
            assertEquals(ids[pos], plugin.getPluginItem().getId());
            // The requested position is kept on the plugin, even for slots that borrow slot 1's
            // default.
            assertEquals(pos, plugin.getPosition());
            assertTrue(plugin.isDefault());
        }
        // the default flag tells how the plugin was chosen, not which one it is
        assertFalse(create(2, 13).isDefault());
    }

    @Test
    public void anUnknownIdBuildsTheTerminalWithTheFirstListedItem() {
        // Id 3 has no plugin class, so the factory builds a TerminalPlugin that holds the first
        // listed item, id 20. getPluginIcon likewise falls back to Linear0's icon for 99.
        BasePlugin plugin = create(1, 3);
        assertSame(TerminalPlugin.class, plugin.getClass());
        assertEquals(20, plugin.getPluginItem().getId());
        assertEquals(R.drawable.plugin_linear0, PluginFactory.getPluginIcon(99));
        // 32 is not listed but has a locked item of its own
        assertEquals(32, PluginFactory.findPlugin(32).getId());
        assertTrue(PluginFactory.findPlugin(32).getLocked());
    }
}
