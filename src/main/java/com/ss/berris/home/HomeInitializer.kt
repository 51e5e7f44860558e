package com.ss.berris.home

import android.app.Activity
import app.ids.RemoteConfigManager

/**
 * First step of the splash screen and of Home: starts the remote config (defaults, then a fetch),
 * so that the fetched values are more likely active when Home reads them.
 */
class HomeInitializer(private val activity: Activity) {

    fun initialize() {
        RemoteConfigManager.companion.getOrCreateInstance().initialize()
    }
}
