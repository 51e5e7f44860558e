package com.ss.berris.home

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Where the launcher stands as the home app, and whether the hint on choosing it can help.
 */
class HomeSettings(private val context: Context) {

    /**
     * 1 when this app is the default home, 0 while none is chosen (the system asks), 2 when
     * another app is.
     */
    fun homeState(): Int {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val home = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                ?.activityInfo?.packageName
        return when (home) {
            context.packageName -> 1
            null, "android" -> 0
            else -> 2
        }
    }

    /**
     * 1 when the hint screen is shown: the system's chooser comes up only while no other app is
     * the default home.
     */
    fun hintMode(): Int = if (homeState() == 2) 0 else 1
}
