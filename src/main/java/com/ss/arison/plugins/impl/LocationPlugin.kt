/*
 * Hosts a MyLocationView as the plugin body and forwards pause, resume, destroy and button styling
 * to it. onCreateView builds the view, passes in the user's nickname, picture and invitation code
 * when a user exists, logs a display event, and returns the view that load produces. load's
 * success callback logs the result; its failure callback logs as well and swaps the permission
 * prompt for a retry message. Every other override touches the lateinit locationView, so
 * onCreateView must come first.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class LocationPlugin(context: Context, console: Console, group: ViewGroup) : BasePlugin(context, console, group){


    private lateinit var  locationView: MyLocationView

    override fun getTitle(): String {
        return "NAVIGATION SYSTEM"
    }

    override fun onCreateView(parent: ViewGroup): View {
        locationView = MyLocationView(getAris(), context, parent, "plugin")

        // The safe call on user skips withUserInfo when there is no user.
        UserManager(context)?.user?.apply {
            locationView.withUserInfo(nickName, profilePic, invitationCode)
        }

        Analytics.logEvent(context, "pLocation", "display")


        return locationView.load ({
            Analytics.logEvent(context, "pLocation", "loaded")
        },{
            Analytics.logEvent(context, "pLocation", "failed")
            getLocationView().overrideGrantPermissionView("Location not found.\nTap to change widget") {
                Analytics.logEvent(context, "pLocation", "f_click")
                // A tap retries through onRefresh after logging the click.
                onRefresh()
            }
        })
    }

    fun getLocationView() = locationView

    override fun applyButtonStyle(color: Int) {
        super.applyButtonStyle(color)
        locationView.setButtonStyle(color)
    }

    override fun onDestroy() {
        super.onDestroy()
        locationView.destroy()
    }

    override fun onPause() {
        super.onPause()
        locationView.pause()
    }

    override fun onResume() {
        super.onResume()
        locationView.resume()
    }

}
