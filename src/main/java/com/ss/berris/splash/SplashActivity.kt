/*
 * Shows a brief start screen that prepares the home screen and hands off to it at once. onCreate
 * sets up the window, logs an analytics event, runs the home initializer and records the install,
 * then opens Home and finishes itself. Because finish() does not stop onCreate, the wallpaper step
 * after it still runs. applyWallpaper, in the companion, turns a stored string into either a solid
 * colour the size of the screen or a loaded image cropped to the screen. The flag extra given to
 * start is carried on to Home.
 */
package com.ss.berris.splash

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.Home
import com.ss.berris.home.HomeInitializer
import com.ss.berris.impl.PrefsManager
import com.ss.bitmap.BitmapUtils
import com.ss.common.WrapImageLoader
import com.ss.common.ui.ActivityUtils
import com.ss.common.ui.BaseActivity

/**
 * Splash screen for display as soon as the app started
 */
class SplashActivity : BaseActivity() {

    companion object Starter {
        fun start(context: Context, flag: Int) {
            context.startActivity(Intent(context, SplashActivity::class.java).putExtra("flag", flag))
        }

        /** Sets the wallpaper from a stored value: a colour as an integer, an image path, or empty for black. */
        fun applyWallpaper(context: Context, path: String) {
            val metrics = context.resources.displayMetrics
            try {
                // an empty value means a plain black wallpaper
                val color = if (path.isEmpty()) Color.BLACK else Integer.parseInt(path)

                val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(color)
                WallpaperManager.getInstance(context).setBitmap(bitmap)
            } catch (e: Exception) {
                //treat as image
                WrapImageLoader.getInstance().loadImage(path, object : WrapImageLoader.OnImageLoadCallback {
                    override fun onFailed() {
                    }

                    override fun onImageLoaded(bitmap: Bitmap?) {
                        bitmap?.let {
                            // The loaded image is cropped to the screen's pixel size. The original
                            // is recycled only when a different bitmap came back, so the bitmap
                            // passed to setBitmap is never one that was just recycled.
                            val wpp = BitmapUtils.centerCrop(it, metrics.widthPixels, metrics.heightPixels)
                            // centerCrop hands back the same bitmap when it already fits the screen
                            if (wpp !== it) it.recycle()
                            WallpaperManager.getInstance(context).setBitmap(wpp)
                        }
                    }
                })
            }
        }
    }

    private fun openHome(scripts: String?) {
        val intent: Intent = Intent(this, Home::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        scripts?.let {
            intent.putExtra("extra.script", it)
        }
        // Defaults to 0 when this activity was launched without a flag extra.
        intent.putExtra("flag", getIntent().getIntExtra("flag", 0))
        log(intent.extras?.toString())
        startActivity(intent)
        finish()
        // Together with FLAG_ACTIVITY_NO_ANIMATION, this keeps the hand-off to Home free of any
        // transition.
        overridePendingTransition(0, 0)
    }

    private fun checkDynamicLink() {
        log("checking dynamic link...")
        openHome(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setupWindow(this)

        Analytics.logEvent(this, "sp", packageName.replace(".", "_"))

        val prefs = PrefsManager(this)
        HomeInitializer(this).initialize()
        prefs.recordFirstInstall()
        checkDynamicLink()

        //apply wallpaper
        if (prefs.consumeFirstTime("init_wallpaper")) {
            applyWallpaper(this, prefs.getWppValue(packageName))
        }
    }
}
