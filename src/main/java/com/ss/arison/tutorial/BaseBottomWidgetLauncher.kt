/*
 * Adds an optional bottom widget to the launcher, shown once ads are reported unavailable and
 * either a resource flag forces it or the filesystem setting is on. Setup builds the widget by id
 * and a plugin from the console style, attaches both to the filesystem placeholder, and applies
 * the lock state only after the plugin's start callback and the widget's enter callback finish.
 * Locking covers the widget with the plugin's lock view; tapping it shows a rewarded video whose
 * callback unlocks. A premium change also unlocks, and unlocking saves "filesystem_locked" as
 * false. Lifecycle, typeface and theme color calls are passed on to the current widget and plugin.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.event.ConsoleStyleEvent
import com.ss.arison.events.WidgetChangedEvent
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.arison.plugins.PluginCallback
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWidget
import com.ss.arison.widgets.ArisWidgetBase
import com.ss.arison.widgets.FileSystemBottomWidget
import com.ss.berris.analytics.Analytics
import com.ss.berris.events.PremiumEvent
import com.ss.common.Logger
import org.greenrobot.eventbus.Subscribe

abstract class BaseBottomWidgetLauncher : BasePluginsLauncher() {

    private var bottomWidget: ArisWidgetBase? = null

    private var bottomPlugin: PluginWidget? = null
    /**
     * Set only in onAdsUnavailable and never cleared here; style and widget-change events rebuild
     * the widget only once this is true.
     */
    private var bottomWidgetShown = false

    override val isBottomWidgetShown: Boolean
        get() = bottomWidgetShown

    override fun onPremiumChangedEvent(event: PremiumEvent) {
        super.onPremiumChangedEvent(event)

        if (event.isPremium) {
            unlockFilesystem()
        }
    }

    override fun onAdsUnavailable() {
        log("allAdsNotAvailable")
        fsAnalytics("show")
        // Checked after the analytics call, so "show" is logged even when the widget is disabled.
        if(resources.getBoolean(R.bool.bottom_widget_disabled))return

        // Example: always_show_bottom_widget false and filesystem enabled on the first call gives
        // a widget; any later call is skipped because bottomWidgetShown is now true.
        if ((resources.getBoolean(R.bool.always_show_bottom_widget) || configurations.isFilesystemEnabled) && !bottomWidgetShown){
            // Set before setup, so repeated ads-unavailable calls never build a second widget.
            bottomWidgetShown = true
            // the widget starts locked unless it is always shown or the user is premium
            setupBottomWidget(
                    !resources.getBoolean(R.bool.always_show_bottom_widget) && !isPremium() && configurations.getBoolean("filesystem_locked", true),
                    configurations.widgetId,
                    getConsoleStyle())
        }
    }

    override fun onConsoleStyleChanged(event: ConsoleStyleEvent) {
        super.onConsoleStyleChanged(event)
        if (bottomWidgetShown){
            bottomWidget?.onDestroy()
            // Rebuilt with lock false, so setLock takes its unlock branch whatever the stored flag
            // says.
            setupBottomWidget(false, configurations.widgetId, event.style)
        }
    }

    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangedEvent) {
        // The old widget is paused and destroyed even when not shown; a new one is built only when
        // shown.
        bottomWidget?.onPause()
        bottomWidget?.onDestroy()
        if (bottomWidgetShown){
            setupBottomWidget(false, event.widgetId, getConsoleStyle())
        }
    }

    /**
     * Order matters: onCreate and setPlugin run before attach, the view comes from the plugin's
     * layoutId and is wrapped by the plugin, and the lock is applied only after both start
     * callbacks.
     */
    private fun setupBottomWidget(lock: Boolean, id: Int, style: Int) {
        // the default bottom layout gives way to the widget placeholder
        bottomLayout?.visibility = View.GONE
        val widgetLayout = findViewById(R.id.filesystem_placeholder) as ViewGroup

        bottomWidget = createBottomWidget(id)

        // An id the factory maps to null empties and hides the placeholder; bottomPlugin keeps its
        // previous value.
        if (bottomWidget == null) {
            widgetLayout.removeAllViews()
            widgetLayout.visibility = View.GONE
            return
        }

        widgetLayout.visibility = View.VISIBLE

        val plugin = PluginFactory.create(style)
        bottomPlugin = plugin

        bottomWidget!!.onCreate(that, this)
        bottomWidget!!.setPlugin(plugin)
        plugin.attach(object : PluginCallback {
            override fun onSelect() {
            }

            override fun getPath(): String {
                // Falls back to a fixed path when no widget is set.
                return bottomWidget?.path ?: "/sdcard/0/"
            }

            override fun getConsole(): Console {
                return this@BaseBottomWidgetLauncher
            }

            override fun getContext(): Context {
                return that
            }
        }, widgetLayout)

        plugin.setThemeColor(themeTextColor)

        var layout = bottomWidget!!.getView(plugin.layoutId)
        layout = plugin.wrapWidgetView(layout)
        widgetLayout.removeAllViews()
        widgetLayout.addView(layout)
        bottomWidget!!.setTextColor(themeTextColor)
        bottomWidget!!.setTypeface(typeface)

        log("add view")


        plugin.start {
            log("console view start finished")
            bottomWidget!!.enter({
                log("widget start finished")
                setLock(lock)
            }, true)
        }
    }

    /**
     * Premium or lock false only unlocks a FileSystemBottomWidget, passing false; other widget
     * types are left as they are.
     */
    private fun setLock(lock: Boolean) {
        if (isPremium() || !lock) {
            (bottomWidget as? FileSystemBottomWidget)?.unlock(false)
            return
        }

        fsAnalytics("lock")

        // The plugin locks itself and supplies the view that takes the unlock tap.
        bottomPlugin!!.lock()
        (bottomWidget as? FileSystemBottomWidget)?.enableLock()
        bottomPlugin!!.lockView().setOnClickListener { v: View? ->
            onLockClick(v)
        }
    }

    private fun onLockClick(v: View?) {
        fsAnalytics("click")

        // The block passed here is what unlocks, so unlocking happens only through this callback.
        showRewardedVideo("filesystem2") {
            fsAnalytics("unlocked")
            unlockFilesystem()
        }
    }

    private fun log(msg: String) {
        Logger.d("BaseFilesystem", msg)
    }

    private fun fsAnalytics(event: String) {
        Analytics.logEvent(that, "filesystem2", event)
    }

    /**
     * Passes true to the widget's unlock, unlike setLock; saving the flag makes later setups
     * compute lock as false.
     */
    private fun unlockFilesystem() {
        bottomPlugin?.unlock()
        (bottomWidget as? FileSystemBottomWidget)?.unlock(true)
        configurations["filesystem_locked"] = false
    }

    override fun onPause() {
        super.onPause()
        bottomWidget?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bottomWidget?.onResume()
    }

    /**
     * The widget is destroyed after the base class has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomWidget?.onDestroy()
    }


    override fun onTypefaceChanged(typeface: Typeface) {
        super.onTypefaceChanged(typeface)
        bottomWidget?.setTypeface(typeface)
        bottomPlugin?.setTypeface(typeface)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        bottomWidget?.setTextColor(color)
        bottomPlugin?.setThemeColor(color)
    }

    /**
     * Open so subclasses can map ids to widgets; the top widget launcher also builds its widget
     * through this method.
     */
    open fun createBottomWidget(id: Int): ArisWidgetBase? {
        return BottomWidgetFactory.create(id)
    }
}
