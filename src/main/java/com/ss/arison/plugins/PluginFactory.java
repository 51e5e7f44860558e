/*
 * Maps numeric plugin ids to widget plugins and their catalog entries. createPlugin turns a slot
 * position and a chosen id, or -1 for none, into a concrete BasePlugin. It then tags the plugin
 * with its position, its catalog item from findPlugin and whether the slot default was used.
 * getAllPlugins builds the catalog of selectable items, each with an id, a preview drawable and a
 * boolean flag, and findPlugin and getPluginIcon look items up in it. All members are static, and
 * the singleton instance with its companion alias holds no state.
 */
package com.ss.arison.plugins;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.impl.AgentPlugin;
import com.ss.arison.plugins.impl.BatteryDatePlugin;
import com.ss.arison.plugins.impl.BethPlugin;
import com.ss.arison.plugins.impl.BluePlugin;
import com.ss.arison.plugins.impl.CodePlugin;
import com.ss.arison.plugins.impl.CyberPlugin;
import com.ss.arison.plugins.impl.EncryptionPlugin;
import com.ss.arison.plugins.impl.GlobePlugin;
import com.ss.arison.plugins.impl.H2d0Plugin;
import com.ss.arison.plugins.impl.H2d1Plugin;
import com.ss.arison.plugins.impl.H2dPlugin;
import com.ss.arison.plugins.impl.H3dPlugin;
import com.ss.arison.plugins.impl.HackerPlugin;
import com.ss.arison.plugins.impl.HudPlugin;
import com.ss.arison.plugins.impl.ImagePlugin;
import com.ss.arison.plugins.impl.IronmanPlugin;
import com.ss.arison.plugins.impl.Linear0Plugin;
import com.ss.arison.plugins.impl.MapPlugin;
import com.ss.arison.plugins.impl.MatrixPlugin;
import com.ss.arison.plugins.impl.MemoryPlugin;
import com.ss.arison.plugins.impl.NavigationPlugin;
import com.ss.arison.plugins.impl.PantherPlugin;
import com.ss.arison.plugins.impl.RadarPlugin;
import com.ss.arison.plugins.impl.StatusPlugin;
import com.ss.arison.plugins.impl.SystemStatusPlugin;
import com.ss.arison.plugins.impl.BatteryMemoryPlugin;
import com.ss.arison.plugins.impl.LocationPlugin;
import com.ss.arison.plugins.impl.NotificationPlugin;
import com.ss.arison.plugins.impl.TechPlugin;
import com.ss.terminal.view.terminal2.TerminalPlugin;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PluginFactory {

  /**
   * INSTANCE and companion refer to the same object, and the private constructor keeps it the only
   * one.
   */
  public static final PluginFactory INSTANCE = new PluginFactory();
  public static final PluginFactory companion = INSTANCE;

  private PluginFactory() {
  }

  /**
   * The frame of a launcher's bottom or top widget. Every console style has the same frame.
   */
  public static PluginWidget create(int style) {
    return new PluginWidget();
  }

  public static int getPluginIcon(int type) {
    // An id missing from the catalog gets the icon of the first catalog item, through findPlugin's
    // fallback.
    return findPlugin(type).getIcon();
  }

  public static BasePlugin createPlugin(int pos, int plugin, Context context, Console console
      , ViewGroup rootView) {
    // The resolved id drives both the switch below and the catalog lookup; it differs from plugin
    // only when plugin is -1.
    int pluginId;

    // -1 means no plugin was chosen for this slot, so the slot's default is used
    if (plugin == -1) {
      // Slots 2, 3 and 4 each have their own default resource, and every other position takes slot
      // 1's default. For example, pos 3 with plugin -1 reads slot3_default_id, while pos 0 reads
      // slot1_default_id.
      switch (pos) {
        case 2:
          pluginId = context.getResources().getInteger(R.integer.slot2_default_id);
          break;
        case 3:
          pluginId = context.getResources().getInteger(R.integer.slot3_default_id);
          break;
        case 4:
          pluginId = context.getResources().getInteger(R.integer.slot4_default_id);
          break;
        default:
          pluginId = context.getResources().getInteger(R.integer.slot1_default_id);
          break;
      }
    } else {
      pluginId = plugin;
    }

    BasePlugin p;
    // Id 3 has no case of its own, so it lands in the default branch like any other unknown id.
    switch (pluginId) {
      case 1:
        p = new LocationPlugin(context, console, rootView);
        break;

      case 2:
        p = new GlobePlugin(context, console, rootView);
        break;

      case 4:
        p = new MapPlugin(context, console, rootView);
        break;

      case 5:
        p = new MatrixPlugin(context, console, rootView);
        break;

      case 6:
        p = new MemoryPlugin(context, console, rootView);
        break;

      case 7:
        p = new CodePlugin(context, console, rootView);
        break;

      case 8:
        p = new TerminalPlugin(context, console, rootView);
        break;

      case 9:
        p = new HackerPlugin(context, console, rootView);
        break;

      case 10:
        p = new RadarPlugin(context, console, rootView);
        break;

      case 11:
        p = new BethPlugin(context, console, rootView);
        break;

      case 12:
        p = new CyberPlugin(context, console, rootView);
        break;

      case 13:
        p = new StatusPlugin(context, console, rootView);
        break;

      case 14:
        p = new BluePlugin(context, console, rootView);
        break;

      case 15:
        p = new H2dPlugin(context, console, rootView);
        break;

      case 16:
        p = new H2d0Plugin(context, console, rootView);
        break;

      case 17:
        p = new H2d1Plugin(context, console, rootView);
        break;

      case 18:
        p = new H3dPlugin(context, console, rootView);
        break;

      case 19:
        p = new HudPlugin(context, console, rootView);
        break;

      case 20:
        p = new Linear0Plugin(context, console, rootView);
        break;

      case 21:
        p = new BatteryMemoryPlugin(context, console, rootView);
        break;

      case 22:
        p = new SystemStatusPlugin(context, console, rootView);
        break;

      case 23:
        p = new TechPlugin(context, console, rootView);
        break;

      case 24:
        // Ids 24, 27, 28 and 33 all build an ImagePlugin and differ only in the drawable passed
        // in.
        p = new ImagePlugin(context, console, rootView, R.drawable.ironman);
        break;

      case 25:
        p = new IronmanPlugin(context, console, rootView);
        break;

      case 26:
        p = new AgentPlugin(context, console, rootView);
        break;

      case 27:
        p = new ImagePlugin(context, console, rootView, R.drawable.image_batmobi);
        break;

      case 28:
        p = new ImagePlugin(context, console, rootView, R.drawable.image_bat_plane);
        break;

      case 29:
        p = new BatteryDatePlugin(context, console, rootView);
        break;

      case 30:
        p = new NavigationPlugin(context, console, rootView);
        break;

      case 31:
        p = new PantherPlugin(context, console, rootView);
        break;

      case 32:
        // Id 32 is built here although getAllPlugins does not list it; findPlugin gives it a
        // dedicated item.
        p = new NotificationPlugin(context, console, rootView);
        break;

      case 33:
        p = new ImagePlugin(context, console, rootView, R.drawable.image_scan_body);
        break;

      case 34:
        p = new EncryptionPlugin(context, console, rootView);
        break;


      default:
        // An unknown id gets the same plugin class as id 8, while findPlugin below gives it the
        // first catalog entry, id 20.
        p = new TerminalPlugin(context, console, rootView);
        break;
    }

    // The position is set after construction, so it is not yet set while the plugin's constructor
    // runs.
    p.setPosition(pos);
    // The item comes from the resolved id, so a slot on its default gets the catalog entry of that
    // default.
    p.setPluginItem(findPlugin(pluginId));
    // The plugin is marked as a default only when no plugin was chosen, even if the chosen id
    // equals the slot's default.
    p.setDefault(plugin == -1);
    return p;
  }

  public static List<PluginItem> getAllPlugins() {
    // A new list is built on each call. Its first element matters, because findPlugin falls back
    // to it for any id not found.
    return CollectionsKt.listOf(new PluginItem[]{
        new PluginItem(20, R.drawable.plugin_linear0, false),
        new PluginItem(21, R.drawable.plugin_linear1, false),


        new PluginItem(25, R.drawable.plugin_ironman, false),


        new PluginItem(10, R.drawable.plugin_radar, false),
        new PluginItem(5, R.drawable.plugin_matrix, false),
        new PluginItem(9, R.drawable.plugin_hacker, false),

        new PluginItem(11, R.drawable.plugin_beth, false),
        new PluginItem(12, R.drawable.plugin_cyber, false),
        new PluginItem(22, R.drawable.plugin_h2ck, false),
        new PluginItem(13, R.drawable.plugin_seth, false),
        new PluginItem(14, R.drawable.plugin_blue, false),

        new PluginItem(7, R.drawable.plugin_code, false),
        new PluginItem(8, R.drawable.plugin_terminal, false),

        new PluginItem(15, R.drawable.plugin_h2d, false),
        new PluginItem(16, R.drawable.plugin_h2d0, false),
        new PluginItem(6, R.drawable.plugin_memory, false),
        new PluginItem(17, R.drawable.plugin_h2d1, false),
        new PluginItem(18, R.drawable.plugin_h3d, false),
        new PluginItem(19, R.drawable.plugin_hud, false),
        new PluginItem(23, R.drawable.plugin_tech, false),
        new PluginItem(4, R.drawable.plugin_map, true),
        new PluginItem(26, R.drawable.plugin_agent, false),
        new PluginItem(1, R.drawable.plugin_my_location, false),
        new PluginItem(2, R.drawable.plugin_globe, false),
        new PluginItem(24, R.drawable.plugin_irm2, true),
        new PluginItem(27, R.drawable.plugin_bat, true),
        new PluginItem(28, R.drawable.plugin_bat_plane, true),
        new PluginItem(29, R.drawable.plugin_bat_suit, false),
        new PluginItem(30, R.drawable.plugin_wakanda, false),
        new PluginItem(31, R.drawable.plugin_bp, false),
        new PluginItem(33, R.drawable.plugin_scan_body, false),
        new PluginItem(34, R.drawable.plugin_encrypt, false),
    });
  }

  public static PluginItem findPlugin(int type) {
    // Plugin 32 is not listed but still has an item of its own
    if (type == 32) return new PluginItem(32, R.drawable.plugin_bp, true);

    // A linear scan of the freshly built list; the first item with a matching id wins.
    for (PluginItem item : getAllPlugins()) {
      if (item.getId() == type) {
        return item;
      }
    }

    // Any id not in the catalog, such as 3 or -1, maps to the first item, id 20 with
    // plugin_linear0.
    return getAllPlugins().get(0);
  }

}
