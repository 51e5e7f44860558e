/*
 * Supplies fixed defaults for a lockable terminal launcher: zero icon size and padding, a maximum
 * text size of 11, a color for each item type and a screen orientation chosen from the device
 * locale. The other launcher code reads these values through the interfaces it implements.
 */
package com.ss.arison.configurable

import android.content.pm.ActivityInfo
import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.R
import com.ss.arison.lock.BaseLockableTerminalLauncher
import com.ss.berris.OrientedSettings
import com.ss.berris.TextScalable
import com.ss.berris.analytics.Analytics
import java.util.Locale

abstract class DefaultConfigTerminalLauncher : BaseLockableTerminalLauncher(), ITextureAris, OrientedSettings,
        TextScalable {
    override fun getIconSize(): Int {
        return 0
    }

    override fun getPadding(): Int {
        return 0
    }

    override fun getPageCount(): Int {
        return Color.parseColor("#555555")
    }

    override fun getTextSpacing(): Int {
        return -1
    }

    override fun getDefaultTextColor(): Int {
        return -1
    }

    /**
     * Pipes, apps and contacts get red, green and yellow. The theme type reads a color resource,
     * and every other type falls back to white.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            ITextureAris.ColorType.PIPE -> Color.RED
            ITextureAris.ColorType.APP -> Color.GREEN
            ITextureAris.ColorType.CONTACT -> Color.YELLOW
            ITextureAris.ColorType.THEME -> that.resources.getColor(R.color.window_base_color)
            else -> Color.WHITE
        }
    }

    override fun getOrientation(): Int {
        val locale = Locale.getDefault().toString()
        Analytics.logEvent(that, "io_default_$locale")
        log("language: $locale")

        // This is a substring test on the whole locale string, so "en_US" or "zh_CN" gives
        // landscape and "fr_FR" gives portrait. Every call also logs an analytics event that names
        // the locale.
        return if (locale.contains("en") || locale.contains("zh")) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun getMaxTextSize(): Int {
        return 11
    }
}
