package com.ss.berris.themes

import android.content.Context
import android.widget.Toast
import com.aris.launcher.hacker2.R
import com.ss.arison.event.PreviewInfo
import com.ss.berris.configs.ThemeConfigs
import com.ss.berris.impl.PrefsManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.HostUtils
import org.greenrobot.eventbus.EventBus

/**
 * Applies store themes: which the app can show, which cost nothing, and the applying itself.
 */
object ThemeManager {
    @JvmField
    val manager = this

    /** A theme needs an app version at least its min version; an older app says so. */
    fun canApply(context: Context, theme: Theme2): Boolean {
        if (theme.minVersion <= HostUtils.getHostVersionCode(context)) return true
        Toast.makeText(context, R.string.theme_update_required, Toast.LENGTH_LONG).show()
        return false
    }

    /** Free themes, and every theme for a premium user. */
    fun isFreeTheme(context: Context, theme: Theme2): Boolean {
        return theme.free == 1 || PrefsManager(context).isPremiumUser()
    }

    /** Applies the theme, keeps the one before as the restore point and it as the theme in use, and tells the launcher (PreviewInfo). */
    fun apply(context: Context, theme: Theme2) {
        val json = theme.config ?: return
        InternalConfigs(context).setRestorePoint(ThemePackageHelper.getThemeJson(context))
        ThemeConfigs.applyTheme(context, json, "store", true)
        ThemePackageHelper.setThemeJson(context, json)
        EventBus.getDefault().post(PreviewInfo(theme.previewImage()))
    }
}
