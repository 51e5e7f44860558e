package com.ss.berris.configs

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.event.ColorStyle
import com.ss.arison.event.LabelValue
import com.ss.arison.event.LauncherPreference
import com.ss.berris.ThemeBundleHelper
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.PrefsManager
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Applies a theme given as JSON, the form ThemeUploader.buildConfigJson writes: "wallpaper",
 * "initText", "textColor<ColorType>", "keyboard" (the keyboard style JSON of InternalConfigs) and
 * "startUpItems". Each value present is stored and posted as the event the launcher restyles from.
 * The theme applied last is not applied again unless forced.
 */
object ThemeConfigs {
    private const val prefsName = "theme_configs"

    @JvmStatic
    @JvmOverloads
    fun applyTheme(context: Context, json: String?, from: String, force: Boolean = false) {
        if (json.isNullOrEmpty()) return
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        if (!force && json == prefs.getString("applied", null)) return
        val theme = JSONObject(json)
        val configs = InternalConfigs(context)
        val bus = EventBus.getDefault()

        theme.optString("wallpaper").takeIf { it.isNotEmpty() }?.let {
            PrefsManager(context).setWppValue(context.packageName, it)
            bus.post(LabelValue(it))
        }
        if (theme.has("initText")) configs.initText = theme.getString("initText")
        for (type in ITextureAris.ColorType.values()) {
            val key = ThemeBundleHelper.textColorKey + type
            if (!theme.has(key)) continue
            configs.setTextColor(type, theme.getInt(key))
            bus.post(ColorStyle(type, theme.getInt(key)))
        }
        theme.optJSONObject("keyboard")?.let {
            configs.setKeyboardStyle(it)
            bus.post(LauncherPreference(0))
        }
        if (theme.has("startUpItems")) configs.startUpItems = theme.getString("startUpItems")

        prefs.edit().putString("applied", json).apply()
        Analytics.logEvent(context, "apply_theme", from)
    }
}
