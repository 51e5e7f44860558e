package com.ss.berris.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.ss.arison.a3is.SetHomeHintActivity

/**
 * The app as the device's home screen: whether it is the default home app, what back does then,
 * and making it the home screen (the system's home chooser, with the hint on top).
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

    fun openHome() {
        val context = context ?: return
        val intent = homeIntent()
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        SetHomeHintActivity.Companion(null).start(context, false)
    }

    private fun homeIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
}
