package com.ss.arison.multiple

import android.view.ViewGroup
import app.ids.RemoteConfigManager
import com.aris.launcher.hacker2.R
import com.ss.arison.event.ConsoleStyleEvent
import com.ss.arison.plugins.BasePlugin
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.tutorial.BaseFeedAdLauncher
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.ads.AdIdConfig
import com.ss.common.Logger
import org.greenrobot.eventbus.Subscribe

/**
 * Shows plugin windows and passes the lifecycle on to them; sets the widgets up once the console
 * has started, and tells when no ad can take their place.
 */
abstract class BasePluginsLauncher : BaseFeedAdLauncher() {

    private val plugins = ArrayList<BasePlugin>()

    open val isBottomWidgetShown: Boolean
        get() = false

    fun getConsoleStyle(): Int = configurations.consoleStyle

    fun logMessage(msg: String) {
        Logger.d("PluginsLauncher", msg)
    }

    fun adTracker(): AdAnalytics = adAnalysis

    fun isAdLoadingBlocked(): Boolean = isPremiumUser()

    fun campaignDisplayCounter() = CampaignCounter(remoteConfig)

    /**
     * The plugin's window is added under those already shown.
     */
    override fun displayPlugin(pluginId: Int) {
        val container = findViewById<ViewGroup>(R.id.plugins_layout)
        val plugin = PluginFactory.createPlugin(container.childCount + 1, pluginId, that, this, container)
        container.addView(plugin.itemView)
        plugin.applyThemeColor(themeTextColor)
        plugin.onStart()
        plugin.onResume()
        plugins.add(plugin)
    }

    override fun startUp(then: () -> Unit) {
        super.startUp { onWidgetsReady(then) }
    }

    /**
     * Without a window ad to show now, the bottom widget takes its place.
     */
    open fun onWidgetsReady(then: () -> Unit) {
        if (!isAdAvailable(AdIdConfig.typeWindow)) onAdsUnavailable()
        then()
    }

    open fun onAdsUnavailable() {
        logMessage("ads unavailable")
    }

    @Subscribe
    open fun onConsoleStyleChanged(event: ConsoleStyleEvent) {
        logMessage("console style: ${event.style}")
    }

    override fun onResume() {
        super.onResume()
        shownPlugins().forEach { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        shownPlugins().forEach { it.onPause() }
    }

    override fun onDestroy() {
        super.onDestroy()
        shownPlugins().forEach { it.onDestroy() }
    }

    /**
     * A closed window has left its container.
     */
    private fun shownPlugins() = plugins.filter { it.itemView.parent != null }

    /**
     * How often each campaign banner may be shown, from the remote config.
     */
    class CampaignCounter(private val config: RemoteConfigManager) {
        fun getMaxDisplayTimes(key: String): Int = config.getInt(key)
    }
}
