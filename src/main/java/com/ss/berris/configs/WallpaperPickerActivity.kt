/*
 * Base activity that answers selectWallpaper with a chooser. Depending on WppSwitch and a
 * remote-config package name, the chooser leads to an external wallpaper app, the system wallpaper
 * chooser, an image picker or a color picker. An image URI or a color number is saved through
 * PrefsManager under this app's package name, and the same value is posted as a LabelValue on
 * EventBus. Image picking starts only after both storage permissions come back granted. onCreate
 * must run first because it sets the lateinit fields.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.ids.RemoteConfigManager
import com.aris.launcher.hacker2.R
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.arison.event.LabelValue
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.BaseHome
import com.ss.berris.home.HostThemeContext
import com.ss.berris.impl.PrefsManager
import com.ss.berris.web.WebLauncher
import com.ss.common.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import promo.AppLinks
import promo.WppSwitch

@Suppress("DEPRECATION")
open class WallpaperPickerActivity : BaseActivity(), ISelectWallpaper {

    /**
     * These fields are set in onCreate; reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bPref: PrefsManager
    /**
     * Key for the saved wallpaper value, which is this app's own package name.
     */
    lateinit var currentPkg: String
    lateinit var imagePicker: ImagePicker


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bPref = PrefsManager(this)
        currentPkg = packageName
        imagePicker = ImagePicker(this)
        // Metadata and thumbnail generation are switched off here and again in pickImage before
        // each pick.
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** multi picker */
        if (requestCode == 3111) {
            // Only request code 3111 is forwarded to the picker; other results go to the base
            // class alone.
            imagePicker.submit(data)
        }


    }


    /**
     * The same code is sent by requestStoragePermission and checked in onRequestPermissionsResult,
     * so the answer is matched to this request.
     */
    private val permissionRequestCode = 1203

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If request is cancelled, the result arrays are empty.
        if (requestCode == permissionRequestCode
                && grantResults.size == 2) {
            // Both permissions must be granted. If either is denied, nothing further happens and
            // no message is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            }
        }
    }

    override fun selectWallpaper() {
        showWallpaperOptions()
    }

    private fun showColorPicker() {
        val current = try {
            bPref.getWppValue(currentPkg).toInt()
        } catch (e: Exception) {
            Color.WHITE
        }

        try {
            com.flask.colorpicker.builder.ColorPickerDialogBuilder
                    .with(this)
                    .initialColor(current)
                    .setPositiveButton(R.string.ok) { dialog, color, _ ->
                        bPref.setWppValue(currentPkg, color.toString())
                        EventBus.getDefault().post(LabelValue(color.toString()))
                        dialog.dismiss()
                    }
                    .build()
                    .show()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
        }
    }





    private fun pickImage() {
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onError(error: String?) {
            }

            override fun onImagesChosen(images: MutableList<ChosenImage>?) {
                // Only the first chosen image is used; a null or empty list, and a null or empty
                // path, are ignored.
                if (images != null && images.isNotEmpty()) {
                    val path = images[0].originalPath
                    if (path != null && path.isNotEmpty()) {
                        var image = path
                        if (!image.contains("://"))
                            image = "file://$image"
                        bPref.setWppValue(currentPkg, image)
                        EventBus.getDefault().post(LabelValue(image))
                    }
                }
            }
        })
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.pickImage()
    }


    private fun openWallpaperChooser() {
        // Lets the user pick any app that handles ACTION_SET_WALLPAPER.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper"))
    }

    private fun requestStoragePermission(){
        // The answer arrives in onRequestPermissionsResult, which opens the image picker only when
        // both permissions are granted.
        ActivityCompat.requestPermissions(this@WallpaperPickerActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
    }




fun showWallpaperOptions(){

    // WppSwitch chooses between the external-app flow and the in-app chooser.
    if (WppSwitch.isEnabled()){
        Analytics.logEvent(this, "wpp", "select")
        val wppPackage = RemoteConfigManager().getString(RemoteConfigManager.wppAppPkgName)
        // An empty remote package name skips the dialog and goes straight to the system chooser.
        if (wppPackage.isNotEmpty()){
            Analytics.logEvent(this, "wpp", "show_dialog")
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_select_wallpaper_app)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_use_wpp_app).setOnClickListener {
                // Any exception while launching the package falls back to opening its alternate
                // URL in the web launcher; the dialog is dismissed either way.
                try {
                    val launchIntent = packageManager.getLaunchIntentForPackage(wppPackage)
                    startActivity(launchIntent)
                    Analytics.logEvent(this, "wpp", "start_soup")
                }catch (e: Exception){
                    val url = AppLinks.getAltUrl(this, wppPackage)
                    WebLauncher.open(this, url)
                    Analytics.logEvent(this, "wpp", "go_soup_url")
                }
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.btn_use_system_app).setOnClickListener {
                Analytics.logEvent(this, "wpp", "go_system")
                openWallpaperChooser()
                dialog.dismiss()
            }
        } else {
            openWallpaperChooser()
        }
    } else {
        // A BaseHome host builds the dialog on a HostThemeContext wrapper, while other activities
        // use the MGDialog style directly.
        val builder = when (this) {
            is BaseHome -> {
                AlertDialog.Builder(HostThemeContext(this, R.style.MGDialog))
            }
            else -> {
                AlertDialog.Builder(this, R.style.MGDialog)
            }
        }
        // Buttons are looked up after show() so that the set view is inflated. The safe calls skip
        // any button the layout lacks.
        val dialog = builder.setView(R.layout.dialog_choose_wallpaper).show()
        dialog.findViewById<View>(R.id.btn_from_file)?.setOnClickListener {
            // show file browser
            requestStoragePermission()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener {
            // show color plate
            showColorPicker()
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
            dialog.dismiss()
        }
    }

}

}
