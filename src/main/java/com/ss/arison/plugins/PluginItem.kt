package com.ss.arison.plugins

/**
 * A plugin as the picker lists it: its id (see PluginFactory), its preview drawable, which is also
 * its icon, and whether it is locked.
 */
data class PluginItem(val id: Int, val previewRes: Int, val locked: Boolean) {
    val icon: Int
        get() = previewRes
}
