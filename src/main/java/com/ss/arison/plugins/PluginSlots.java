package com.ss.arison.plugins;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin id chosen for each home slot (1 to 4); -1 means the slot shows its default.
 */
public class PluginSlots {

    private final SharedPreferences prefs;

    public PluginSlots(Context context) {
        prefs = context.getSharedPreferences("plugin_slots", Context.MODE_PRIVATE);
    }

    public int getSlotId(int slot) {
        return prefs.getInt("slot" + slot, -1);
    }

    public void setSlotId(int slot, int id) {
        prefs.edit().putInt("slot" + slot, id).apply();
    }
}
