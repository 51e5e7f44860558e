/*
 * Builds and uploads a theme from the current setup. Tapping start first asks for storage
 * permissions, and a grant opens the image picker. The chosen image is cropped when it is taller
 * than the target shape and shown as the screenshot. The same button then moves through a compress
 * step and an upload step, swapping its click listener each time. The final upload chains
 * screenshot uploads, an optional wallpaper upload, and the theme upload in callbacks. minVersion
 * and testServer are fixed in onCreate and passed to ThemeUploader, which every upload goes
 * through.
 */
package com.ss.berris.themes

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.aris.launcher.hacker2.R
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.impl.PrefsManager
import com.ss.bitmap.BitmapUtils
import com.ss.common.WrapImageLoader
import com.ss.common.ui.ActivityUtils
import com.ss.common.ui.BaseActivity
import indi.shinado.piping.config.InternalConfigs
import kotlinx.android.synthetic.main.fragment_upload_themes.*
import utils.StringUtils

class UploadThemeActivity : BaseActivity() {

    /**
     * Falls back to true when the launching intent has no "isTestServer" extra.
     */
    private var testServer = false

    private lateinit var imagePicker: ImagePicker
    private lateinit var themeUploadHelper: com.ss.berris.configs.ThemeUploader

    /**
     * Draws the view as it currently looks into a new ARGB_8888 bitmap of its size. The view must
     * already be laid out, because a zero width or height makes createBitmap throw.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code are given to the image picker, which then calls
        // onImagesChosen or onError.
        if (requestCode == 3111) {
            imagePicker.submit(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setupWindow(this)
        setContentView(R.layout.fragment_upload_themes)

        //determine the min version
        val configs = InternalConfigs(this)

        // This is 340 when the side-folder setting equals the resource default and 342 when it
        // differs.
        var minVersion = when (configs.isSideFolderEnabled) {
            resources.getBoolean(R.bool.df_isSideFolderEnabled) -> 340
            else -> 342
        }
        val startUpItems = configs.startUpItems
        // Any start-up items raise the floor to 344.
        if (startUpItems.isNotEmpty()) {
            minVersion = 344
        }
        // Keeps the larger of the floor and what StringUtils.findMinVersion reports for the
        // start-up items. For example, a floor of 342 with a reported 350 gives 350, and a
        // reported 300 keeps 342.
        minVersion =
                StringUtils.findMinVersion(
                        this,
                        startUpItems
                ).let {
                    if (it > minVersion) it else minVersion
                }


        testServer = intent.getBooleanExtra("isTestServer", true)
        titleTv.text = when (testServer) {
            true -> "TEST SERVER"
            false -> "PRODUCTION"
        }

        versionTv.text = "MIN VERSION: $minVersion"
        val prefsManager = PrefsManager(this)

        val wallpaperPath = prefsManager.getWppValue(packageName)
        val extras = intent.extras
        // extras!! throws if the activity was started without extras.
        themeUploadHelper = ThemeUploader(this,
                extras!!,
                testServer,
                minVersion)

        if (wallpaperPath.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(wallpaperPath, findViewById<ImageView>(R.id.wallpaper))
            WrapImageLoader.getInstance().displayImage(wallpaperPath, findViewById<ImageView>(R.id.wallpaper_original))
        }

        imagePicker = ImagePicker(this).apply {
            this.shouldGenerateMetadata(false)
            this.shouldGenerateThumbnails(false)
            this.setImagePickerCallback(object : ImagePickerCallback {
                override fun onError(message: String?) {
                }

                override fun onImagesChosen(images: MutableList<ChosenImage>?) {
                    // An empty or null selection leaves the button and its listener unchanged.
                    if (images == null || images.isEmpty()) return

                    // Only the first chosen image is used, and a missing or empty path ends the
                    // handler.
                    var path = images[0].originalPath ?: return
                    if (path.isEmpty()) return
                    // local paths come without a scheme
                    val url = if (!path.contains("://")) "file://$path" else path

                    WrapImageLoader.getInstance().loadImage(url,
                            object : WrapImageLoader.OnImageLoadCallback {

                                override fun onFailed() {

                                }

                                override fun onImageLoaded(bmp: Bitmap?) {
                                    val targetH = 1124
                                    val targetW = 557
                                    val bitmap = bmp ?: return
                                    bitmap.let {
                                        // This is the image's height/width ratio minus the target
                                        // 1124/557 (about 2.018). For example, 1080x2340 gives
                                        // 2.167 - 2.018 = 0.149, so the image goes to cropAt. A
                                        // 1080x1920 image gives -0.24 and is used as it is.
                                        val ratio: Float = it.height.toFloat() / it.width - targetH.toFloat() / targetW
                                        showMessage("diff: $ratio")
                                        Toast.makeText(this@UploadThemeActivity, "Ratio diff: $ratio", Toast.LENGTH_LONG).show()
                                        val bmpAfter = when {
                                            ratio > 0.06f -> BitmapUtils
                                                    .cropAt(it, targetW, targetH,
                                                            0F, 0F, 0)
                                            else -> it
                                        }

                                        // The image loads asynchronously, so it may not be shown
                                        // yet when the compress step runs.
                                        screenshot.setImageBitmap(bmpAfter)
                                    }
                                }
                            })

                    // From here on the button no longer requests permissions. Each new selection
                    // replaces the listener again.
                    btn_start.text = "COMPRESS IMAGE"
                    btn_start.setOnClickListener {
                        // Captures screenshot_group as drawn at the moment of the click, including
                        // whatever screenshot holds then.
                        val screenshotBmp = captureView(screenshot_group)
                        themeUploadHelper
                                .uploadCompressedScreenshot(screenshotBmp) { originalUrl ->
                                    showMessage("tinify: $originalUrl")
                                    // originalUrl is the URL of the compressed capture. It is kept
                                    // and sent later as the theme's original screenshot.
                                    btn_start.text = "UPLOAD"
                                    // The button stays disabled until the uploaded image loads
                                    // into phone, which moves on to the upload step, or fails,
                                    // which restores the compress step.
                                    btn_start.isEnabled = false
                                    screenshot.visibility = View.GONE
                                    WrapImageLoader.getInstance()
                                            .displayImage(originalUrl, phone,
                                                    object : WrapImageLoader.OnImageLoadCallback {
                                                        override fun onFailed() {
                                                            // back to the compress step, so it can be tried again
                                                            showMessage("fail to load $originalUrl")
                                                            btn_start.text = "COMPRESS IMAGE"
                                                            btn_start.isEnabled = true
                                                            screenshot.visibility = View.VISIBLE
                                                        }

                                                        override fun onImageLoaded(bmp: Bitmap?) {
                                                            bmp ?: return

                                                            // Loading succeeded, so the button is re-enabled and
                                                            // its listener is replaced with the final upload
                                                            // chain.
                                                            text_image_compressed.visibility = View.VISIBLE
                                                            btn_start.isEnabled = true
                                                            btn_start.setOnClickListener {
                                                                // Scales to half size with integer division, for
                                                                // example 1080x2161 becomes 540x1080. This smaller
                                                                // copy is uploaded again and then reuploaded to give
                                                                // the screenshot URL.
                                                                val bitmap = Bitmap.createScaledBitmap(bmp, bmp.width.div(2), bmp.height.div(2), true)
                                                                themeUploadHelper
                                                                        .uploadCompressedScreenshot(bitmap) { tinyUrl ->

                                                                            themeUploadHelper
                                                                                    .reuploadScreenshot(tinyUrl) { screenshotUrl ->
                                                                                        if (wallpaperPath.startsWith("file://")) {
                                                                                            val wpp = captureView(findViewById(when {
                                                                                                cb_ues_original_wpp.isChecked -> R.id.wallpaper_original
                                                                                                else -> R.id.wallpaper
                                                                                            }))
                                                                                            // The capture is compressed to JPEG and stored under
                                                                                            // a millisecond-timestamp name, so each upload gets
                                                                                            // a new path. The theme is only uploaded from inside
                                                                                            // this upload's callback.
                                                                                            themeUploadHelper
                                                                                                    .uploadFile(
                                                                                                            getString(R.string.theme_wallpaper_uploading),
                                                                                                            "wpp/${System.currentTimeMillis()}.jpg",
                                                                                                            themeUploadHelper
                                                                                                                    .compressToJpeg(wpp)) { wppUrl ->
                                                                                                        themeUploadHelper.uploadTheme(
                                                                                                                themeUploadHelper.buildConfigJson(wppUrl),
                                                                                                                screenshotUrl,
                                                                                                                originalUrl
                                                                                                        )
                                                                                                    }
                                                                                        } else {
                                                                                            themeUploadHelper.uploadTheme(
                                                                                                    themeUploadHelper.buildConfigJson(wallpaperPath),
                                                                                                    screenshotUrl,
                                                                                                    originalUrl
                                                                                            )
                                                                                        }
                                                                                    }
                                                                        }
                                                            }
                                                        }

                                                    })
                                }
                    }
                }
            })
        }

        // This first listener only asks for permissions. The same code, 1028, is checked in
        // onRequestPermissionsResult before the picker opens.
        btn_start.setOnClickListener {
            ActivityCompat.requestPermissions(this,
                    arrayOf(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1028)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var hasAllPermission = true
        grantResults.forEach {
            // Any single denied permission makes the result false, so the picker only opens when
            // every requested permission was granted.
            hasAllPermission = hasAllPermission and (it == PackageManager.PERMISSION_GRANTED)
        }
        if (hasAllPermission && requestCode == 1028) {
            // permission granted
            imagePicker.pickImage()
        }
    }
}
