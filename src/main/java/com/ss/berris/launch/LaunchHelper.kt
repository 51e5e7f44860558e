package com.ss.berris.launch

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The app as the device's home screen: whether it is the default home app, what back does then,
 * and opening the home screen.
 */
class LaunchHelper(private val context: Context?) {

    /** True when the home intent resolves to this app by default. */
    fun isDefaultHome(): Boolean {
        val ctx = context ?: return false
        val home = ctx.packageManager.resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY)
        return home?.activityInfo?.packageName == ctx.packageName
    }

    /** The default home screen is not left by back: the key is consumed. */
    fun handleBackPressed(): Boolean = isDefaultHome()

    /** Goes to the home screen; without a default home app the system asks the user to choose one. */
    fun openHome() {
        context?.startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun homeIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
}
