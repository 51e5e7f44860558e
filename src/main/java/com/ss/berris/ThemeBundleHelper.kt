/*
 * Builds an Android Bundle that describes what a theme host object supports and its default
 * settings, for a given theme package name. buildThemeBundle tests the passed object against a
 * series of interfaces. Each match ORs one companion bit into a flag integer, and some matches
 * also store values under the companion's keys. The flag and package name are stored in every
 * case. A drawable wallpaper may be written once to a JPEG in the app's files directory and passed
 * on as a file URL.
 */
package com.ss.berris

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.ss.aris.open.console.functionality.ITextureAris
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

class ThemeBundleHelper {
    private fun saveWallpaperToFile(
        context: Context,
        bitmap: Bitmap,
        name: String
    ): String {
        val filesDir = context.filesDir.absolutePath
        val file = File(filesDir, "$name.jpg")
        return if (file.exists()) {
            "file://$file"
        } else {
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
            "file://$file"
        }
    }

    /**
     * The key is the text color prefix joined to the color type's string form; with the default
     * enum toString, BASE is stored under "textColorBASE".
     */
    private fun putDefaultTextColor(
        bundle: Bundle,
        aris: ITextureAris,
        type: ITextureAris.ColorType
    ) {
        bundle.putInt(
            textColorKey + type,
            aris.getDefaultTextColor(type)
        )
    }

    /**
     * The object may be anything or null; null matches no interface, so the bundle then holds only
     * a flag of 0 and the package name. The checks are independent, so an object that implements
     * several interfaces sets several bits.
     */
    fun buildThemeBundle(
        context: Context,
        activity: Any?,
        themePackageName: String
    ): Bundle {
        val bundle = Bundle()
        // Bits accumulate by OR; for example, an object that is both a ThemeHolder and
        // TextScalable ends with 0x01 | 0x10 = 0x11.
        var flag = 0
        if (activity is ThemeHolder) {
            flag = flag or flagTheme
        }

        // Stores one default text color for each of the seven color types listed below.
        if (activity is ITextureAris) {
            //add all texture keys
            flag = flag or flagTextureAris
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.BASE
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.APP
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.CONTACT
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.PIPE
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.THEME
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.TERMINAL_BAR
            )
            putDefaultTextColor(
                bundle,
                activity,
                ITextureAris.ColorType.TERMINAL_BACKGROUND
            )
        }

        if (activity is TextScalable) {
            flag = flag or flagTextSize
            bundle.putInt(
                textSizeKey,
                activity.maxTextSize
            )
        }

        if (activity is LauncherSettings) {
            flag = flag or flagKeyboardStyle
            bundle.putInt(
                keyboardBackgroundColorKey,
                activity.iconSize
            )
            bundle.putInt(keyboardTextColorKey, activity.rowSpacing)
            bundle.putInt(keyboardStyleKey, activity.padding)

            // PagedSettings and OrientedSettings are only tested inside the LauncherSettings
            // branch, so their bits and values are set only when LauncherSettings also matches.
            if (activity is PagedSettings) {
                flag = flag or flagKeyboardButton
                bundle.putInt(keyboardButtonColorKey, activity.pageCount)
            }

            if (activity is OrientedSettings) {
                flag = flag or flagKeyboardMethod
                bundle.putInt(keyboardMethodKey, activity.orientation)
            }
        }

        if (activity is INotification) {
            flag = flag or flagNotification
        }

        if (activity is IInstantRun) {
            flag = flag or flagInstantRun
        }

        if (activity is PremiumMarker) {
            flag = flag or flagPremiumMarker
        }

        // Written after every interface check so the flag carries all matched bits.
        bundle.putInt("flag", flag)
        bundle.putString("pkg", themePackageName)

        //wallpaper
        if (activity is IconSlot && activity.defaultWallpaper != null) {
            try {
                val res = activity.defaultWallpaper
                val id =
                    res!!.replace("drawable://", "").toInt()
                val bitmap =
                    BitmapFactory.decodeResource((activity as Activity).resources, id)
                // The file is named after the theme package, so later calls for the same package
                // reuse the stored image.
                val fileUrl = saveWallpaperToFile(
                    context,
                    bitmap,
                    themePackageName
                )
                bundle.putString("wallpaper", fileUrl)
            } catch (e: Exception) {
            }
        }
        if (activity is IInstantRun) {
            // A non-null value that is not Serializable makes this cast throw, and nothing here
            // catches it.
            bundle.putSerializable("instantRuns", activity.instantRunnable as Serializable?)
        }
        return bundle
    }

    /**
     * Each flag is a distinct power of two, so flags combine with OR and a reader can test each
     * one with AND. The key properties expose the private key constants.
     */
    companion object {
        const val flagTheme = 0x01
        private const val flagPremiumMarker = 0x02
        private const val flagKeyboardStyle = 0x04
        const val flagTextureAris = 0x08
        const val flagTextSize = 0x10
        private const val FLAG_RESERVED = 0x20
        private const val flagNotification = 0x40
        const val flagKeyboardButton = 0x80
        const val flagKeyboardMethod = 0x100
        const val flagInstantRun = 0x200

        private const val KEY_TEXT_COLOR = "textColor"
        private const val KEY_TEXT_SIZE = "textSize"
        private const val KEY_KEYBOARD_BACKGROUND_COLOR = "keyboardBackgroundColor"
        private const val KEY_KEYBOARD_TEXT_COLOR = "keyboardTextColor"
        private const val KEY_KEYBOARD_BUTTON_COLOR = "keyboardButtonColor"
        private const val KEY_KEYBOARD_STYLE = "keyboardStyle"
        private const val KEY_KEYBOARD_METHOD = "keyboardMethod"
        val textColorKey: String
            get() = KEY_TEXT_COLOR
        val textSizeKey: String
            get() = KEY_TEXT_SIZE
        val keyboardBackgroundColorKey: String
            get() = KEY_KEYBOARD_BACKGROUND_COLOR
        val keyboardTextColorKey: String
            get() = KEY_KEYBOARD_TEXT_COLOR
        val keyboardButtonColorKey: String
            get() = KEY_KEYBOARD_BUTTON_COLOR
        val keyboardStyleKey: String
            get() = KEY_KEYBOARD_STYLE
        val keyboardMethodKey: String
            get() = KEY_KEYBOARD_METHOD
    }
}
