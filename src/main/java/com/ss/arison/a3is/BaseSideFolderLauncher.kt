package com.ss.arison.a3is

import android.view.View
import com.aris.launcher.hacker2.R
import com.ss.aris.open.pipes.entity.Pipe

/**
 * The dock's apps stand in a side folder that the settings may turn off; then no app is added
 * to it and it is hidden.
 */
abstract class BaseSideFolderLauncher : BaseDockLauncher() {

    override fun onSystemReady() {
        super.onSystemReady()
        findViewById<View>(R.id.dock_apps).visibility =
                if (configurations.isSideFolderEnabled) View.VISIBLE else View.GONE
    }

    override fun canAddAppToFolder(pipe: Pipe): Boolean =
            configurations.isSideFolderEnabled && super.canAddAppToFolder(pipe)
}
