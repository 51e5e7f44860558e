/*
 * Builds the dock frame when the views are set up and fills the dock_apps row from DockManager
 * once the system is ready. During start-up it reveals the frame before the start-up callback
 * runs. Each docked pipe becomes a TextView with the current typeface and theme colour; adding or
 * removing an app rebuilds the row. Later typeface or colour changes are pushed onto the frame and
 * onto each existing entry.
 */
package com.ss.arison.a3is

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aris.launcher.hacker2.R
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.DockManager
import com.ss.arison.BaseAppDrawerLauncher

/**
 * The dock: its frame (DockView) over the docked apps, one name each; a tap runs the app, a long
 * tap takes it out of the dock.
 */
abstract class BaseDockLauncher : BaseAppDrawerLauncher() {

    private var dockView: DockView? = null

    override fun onInitViews() {
        super.onInitViews()
        val dockLayout = findViewById<ViewGroup>(R.id.dock_layout)
        val dock = DockViewImpl()
        // Inserted at index 0, so the frame is drawn beneath the layout's other children.
        dockLayout.addView(dock.createView(that, dockLayout), 0)
        dock.applyTypeface(typeface)
        dock.setTextColor(themeTextColor)
        dockView = dock
    }

    override fun onSystemReady() {
        super.onSystemReady()
        refreshDock()
    }

    override fun startUp(then: () -> Unit) {
        // With no dock frame, then runs directly; otherwise it runs only after the reveal.
        super.startUp { dockView?.reveal(then) ?: then() }
    }

    override fun canAddAppToFolder(pipe: Pipe): Boolean {
        val added = super.canAddAppToFolder(pipe)
        if (added) refreshDock()
        return added
    }

    /**
     * The view of the app added last, or null when the dock is empty.
     */
    fun findDockAppView(): View? {
        val apps = findViewById<ViewGroup>(R.id.dock_apps)
        // The last child is the last pipe DockManager returned when refreshDock last ran.
        return if (apps.childCount == 0) null else apps.getChildAt(apps.childCount - 1)
    }

    private fun refreshDock() {
        val apps = findViewById<ViewGroup>(R.id.dock_apps)
        // Every entry is cleared and rebuilt, so calling this after each add or removal keeps the
        // row equal to DockManager's list.
        apps.removeAllViews()
        for (pipe in DockManager(that).getPipes(pipeManager)) {
            val app = TextView(that)
            app.text = pipe.displayName
            app.typeface = typeface
            app.setTextColor(themeTextColor)
            app.setPadding(16, 8, 16, 8)
            app.setOnClickListener { pipe.startExecution() }
            app.setOnLongClickListener {
                removePipeFromFolder(pipe)
                refreshDock()
                true
            }
            apps.addView(app)
        }
    }

    override fun onTypefaceChanged(typeface: Typeface) {
        super.onTypefaceChanged(typeface)
        dockView?.applyTypeface(typeface)
        dockApps().forEach { it.typeface = typeface }
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        dockView?.setTextColor(color)
        dockApps().forEach { it.setTextColor(color) }
    }

    private fun dockApps(): List<TextView> {
        val apps = findViewById<ViewGroup>(R.id.dock_apps) ?: return emptyList()
        // The cast holds because refreshDock adds only TextViews to dock_apps.
        return (0 until apps.childCount).map { apps.getChildAt(it) as TextView }
    }
}
