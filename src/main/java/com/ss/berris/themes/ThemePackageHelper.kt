package com.ss.berris.themes

import android.content.Context
import android.content.pm.PackageManager
import com.ss.aris.open.util.FileUtil

/**
 * Where theme packages live: the APK a theme launcher is loaded from, the key the theme server files
 * a launcher's themes under, and the theme JSON in use.
 */
object ThemePackageHelper {
    @JvmField
    val helper = this

    private const val prefsName = "theme_package"

    /** The installed APK of the package; the app's own APK (the built-in theme) when it is not installed. */
    fun getApkPath(packageName: String, context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0).sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            context.applicationInfo.sourceDir
        }
    }

    /** The launcher's package without a "pro" segment: free and pro builds share one theme list. */
    fun getPackageKey(packageName: String): String {
        return packageName.split(".").filter { it != "pro" }.joinToString(".")
    }

    /** JSON of the theme applied from the store, null while none is. */
    fun getThemeJson(context: Context): String? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("theme_json", null)
    }

    internal fun setThemeJson(context: Context, json: String) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString("theme_json", json).apply()
    }

    /** JSON of the default theme a build ships in its assets, null when it ships none. */
    fun getDefaultThemeJson(context: Context): String? {
        return FileUtil.getStringFromAssets(context, "default_theme.json")
    }
}
