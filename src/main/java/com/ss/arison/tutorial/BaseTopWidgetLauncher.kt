/*
 * Adds a top widget on top of the bottom widget behaviour, built into widgetLayout with the same
 * plugin steps but with no lock step. Setup runs from onInitViews, again from onWidgetsReady, on
 * every console style change, and on TopWidgetChangedEvent. The plugin's onSelect posts that event
 * after the user picks a widget through the config bridge. A premium change unlocks both the top
 * and the bottom widget. Lifecycle, typeface and theme color calls reach the top widget after the
 * base class has handled the bottom one.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.event.ConsoleStyleEvent
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.arison.plugins.PluginCallback
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWidget
import com.ss.arison.widgets.ArisWidgetBase
import com.ss.arison.widgets.FileSystemBottomWidget
import com.ss.berris.events.PremiumEvent
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseTopWidgetLauncher : BaseBottomWidgetLauncher() {

    private var topWidget: ArisWidgetBase? = null

    private var topPlugin: PluginWidget? = null

    override fun onInitViews() {
        // The top widget is built before the base class initialises its views.
        setupTopWidget(configurations.topWidgetId, getConsoleStyle())
        super.onInitViews()
    }

    override fun onConsoleStyleChanged(event: ConsoleStyleEvent) {
        super.onConsoleStyleChanged(event)
        // Unlike the bottom widget there is no shown flag, so a style change always rebuilds the
        // top widget.
        topWidget?.onDestroy()
        setupTopWidget(configurations.topWidgetId, event.style)
    }

    override fun onPremiumChangedEvent(event: PremiumEvent) {
        super.onPremiumChangedEvent(event)

        if (event.isPremium) {
            // This calls this class's own private unlockFilesystem; the base class's version
            // already ran through super, so both widgets unlock and the flag is written twice.
            unlockFilesystem()
        }
    }

    override fun onWidgetsReady(then: () -> Unit) {
        // Setup also runs from onInitViews. Each call replaces the contents of widgetLayout, so the
        // widget made there is destroyed first.
        topWidget?.onDestroy()
        setupTopWidget(configurations.topWidgetId, getConsoleStyle())
        super.onWidgetsReady(then)
    }

    @Subscribe
    fun onTopWidgetChangedEvent(event: TopWidgetChangedEvent) {
        topWidget?.onPause()
        topWidget?.onDestroy()
        setupTopWidget(event.widgetId, getConsoleStyle())
    }

    private fun setupTopWidget(id: Int, style: Int) {
        // A layout without widgetLayout makes setup a no-op, and topWidget keeps its previous
        // value.
        val widgetLayout = findViewById(R.id.widgetLayout) as ViewGroup? ?: return

        // Uses the same factory method as the bottom widget, so an override changes both.
        topWidget = createBottomWidget(id)

        if (topWidget == null) {
            widgetLayout.removeAllViews()
            widgetLayout.visibility = View.GONE
            return
        }

        widgetLayout.visibility = View.VISIBLE

        val plugin = PluginFactory.create(style)
        topPlugin = plugin

        topWidget!!.onCreate(that, this)
        topWidget!!.setPlugin(plugin)
        plugin.attach(object : PluginCallback {
            override fun onSelect() {
                // the chosen widget is stored and broadcast so the top widget is rebuilt
                (that as IConfigBridge).selectBannerWidget { widgetId ->
                    configurations.topWidgetId = widgetId
                    EventBus.getDefault().post(TopWidgetChangedEvent(widgetId))
                }
            }

            override fun getPath(): String {
                // Falls back to a fixed string when no widget is set.
                return topWidget?.path ?: "ARIS-7901"
            }

            override fun getConsole(): Console {
                return this@BaseTopWidgetLauncher
            }

            override fun getContext(): Context {
                return that
            }
        }, widgetLayout)

        plugin.setThemeColor(themeTextColor)

        var layout = topWidget!!.getView(plugin.layoutId)
        layout = plugin.wrapWidgetView(layout)
        widgetLayout.removeAllViews()
        widgetLayout.addView(layout)
        topWidget!!.setTextColor(themeTextColor)
        topWidget!!.setTypeface(typeface)

        log("add view")


        plugin.start {
            log("console view start finished")
            // No setLock follows enter, so the top widget is never locked here; it is only
            // unlocked on a premium change.
            topWidget!!.enter({ log("widget start finished") }, true)
        }
    }

    /**
     * Uses its own tag; both log methods are private, so this one does not clash with the base
     * class's.
     */
    private fun log(msg: String) {
        Logger.d("TopBannerWidget", msg)
    }

    /**
     * Mirrors the base class's unlock for the top widget, passing true and saving the same flag.
     */
    private fun unlockFilesystem() {
        topPlugin?.unlock()
        (topWidget as? FileSystemBottomWidget)?.unlock(true)
        configurations["filesystem_locked"] = false
    }

    override fun onPause() {
        super.onPause()
        // Runs after super, so the bottom widget is paused first.
        topWidget?.onPause()
    }

    override fun onResume() {
        super.onResume()
        topWidget?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        topWidget?.onDestroy()
    }


    override fun onTypefaceChanged(typeface: Typeface) {
        super.onTypefaceChanged(typeface)
        topWidget?.setTypeface(typeface)
        topPlugin?.setTypeface(typeface)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        topWidget?.setTextColor(color)
        topPlugin?.setThemeColor(color)
    }
}
