/*
 * Wraps a MyLocationView as the NAVIGATION SYSTEM plugin. It shows a fixed map drawable with fixed
 * user info, and passes pause, resume, destroy and theme colour calls on to that view. createView
 * must run first, since every other override uses the lateinit locationView.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.BasePlugin
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class NavigationPlugin(context: Context, console: Console, ui: ViewGroup?) : BasePlugin(context, console, ui) {

    lateinit var locationView: MyLocationView

    override fun getTitle(): String {
        return "NAVIGATION SYSTEM"
    }

    override fun createView(parent: ViewGroup): View {
        locationView = MyLocationView(console, context, parent, "plugin")
        locationView.withUserInfo("WAKANDA", "", "")
        return locationView.load("drawable://${R.drawable.map_wakanda}")
    }

    override fun onStop() {
        super.onStop()
        locationView.pause()
    }

    override fun onResume() {
        super.onResume()
        locationView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationView.destroy()
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        locationView.setButtonStyle(color)
    }
}
