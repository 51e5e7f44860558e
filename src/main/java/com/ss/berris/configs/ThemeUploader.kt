package com.ss.berris.configs

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cloud.CloudFiles
import com.aris.launcher.hacker2.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.ThemeBundleHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.themes.ThemePackageHelper
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL

/**
 * Uploads the launcher's current look as a store theme: images to the theme server's files, then
 * the theme object (table "cThemes" on the test server, "Theme2" in production). The bundle is the
 * theme's (ThemeBundleHelper): its package and default colours. Results come on the main thread.
 */
class ThemeUploader(private val activity: Activity, private val bundle: Bundle, private val testServer: Boolean,
                    private val minVersion: Int) {
    private val main = Handler(Looper.getMainLooper())

    fun compressToJpeg(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }

    /** Uploads the bitmap as a compressed JPEG. */
    fun uploadCompressedScreenshot(bitmap: Bitmap, then: (String) -> Unit) {
        val data = compressToJpeg(bitmap)
        upload("screenshots/${System.currentTimeMillis()}.jpg", then) { data }
    }

    /** Copies an uploaded image into the theme screenshots; gives its new URL. */
    fun reuploadScreenshot(url: String, then: (String) -> Unit) {
        upload("themes/${System.currentTimeMillis()}.jpg", then) { URL(url).openStream().use { it.readBytes() } }
    }

    fun uploadFile(title: String, path: String, data: ByteArray, then: (String) -> Unit) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show()
        upload(path, then) { data }
    }

    private fun upload(path: String, then: (String) -> Unit, read: () -> ByteArray) {
        Thread {
            try {
                val url = CloudFiles.upload(activity, path, read())
                main.post { then(url) }
            } catch (e: IOException) {
                main.post { failed(e.toString()) }
            }
        }.start()
    }

    /** The theme as ThemeConfigs applies it: this wallpaper and the launcher's current settings. */
    fun buildConfigJson(wallpaper: String): String {
        val configs = InternalConfigs(activity)
        val json = JSONObject().put("wallpaper", wallpaper)
                .put("keyboard", JSONObject(configs.currentKeyboardStyle))
                .put("startUpItems", configs.startUpItems)
        configs.initText?.let { json.put("initText", it) }
        for (type in ITextureAris.ColorType.values()) {
            val key = ThemeBundleHelper.textColorKey + type
            if (bundle.containsKey(key)) json.put(key, bundle.getInt(key))
        }
        return json.toString()
    }

    fun uploadTheme(config: String, screenshot: String, preview: String) {
        val theme = LCObject()
        theme.setName(if (testServer) "cThemes" else "Theme2")
        theme.put("cPackageName", ThemePackageHelper.getPackageKey(bundle.getString("pkg") ?: activity.packageName))
        theme.put("screenshot", screenshot)
        theme.put("preview", preview)
        theme.put("config", config)
        theme.put("minVersion", minVersion)
        theme.save(object : ISucceedCallback {
            override fun onSucceed(message: String?) {
                Toast.makeText(activity, activity.getString(R.string.theme_uploaded, message), Toast.LENGTH_LONG).show()
            }

            override fun onFail(error: String?) {
                failed(error)
            }
        })
    }

    private fun failed(error: String?) {
        Toast.makeText(activity, activity.getString(R.string.theme_upload_failed, error), Toast.LENGTH_LONG).show()
    }
}
