/*
 * Shows an agent card whose profile image the user can replace by tapping it. The image path is
 * kept in the plugin storage under the key agent_profile. createView reads it back when the card
 * is built. Two paths write it: the image picker flow, which runs only after a storage read
 * permission is granted, and an ExtraAppliedEvent delivered through EventBus. Both paths save the
 * path first and then load it into the same ImageView found through contentView.
 */
package com.ss.arison.plugins.impl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.arison.R
import com.ss.arison.ExtraAppliedEvent
import com.ss.arison.plugins.BasePlugin
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

class AgentPlugin(context: Context, console: Console, ui: ViewGroup?) : BasePlugin(context, console, ui) {

    override fun getTitle(): String {
        return ""
    }

    override fun isCloseable(): Boolean {
        return false
    }

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.layout_plugin_agent_card, parent, false)

        val profilePic = v.findViewById<ImageView>(R.id.agent_profile)
        // When storage is null or has no saved value the result is an empty string, so no image
        // load is attempted and the layout's default image stays.
        val savedPic = storage?.getValue("agent_profile") ?: ""
        if(savedPic.isNotEmpty()){
            WrapImageLoader.getInstance().displayImage(savedPic, profilePic)
        }

        profilePic.setOnClickListener {
            pickProfileImage()
        }

        return v
    }

    private fun pickProfileImage() {
        // The picker is only opened when the permission is granted; a denial, with or without the
        // never flag, does nothing.
        console.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {
            override fun onPermissionResult(granted: Boolean, never: Boolean) {
                if (granted) {
                    // The cast throws unless the plugin was built with an Activity context, which
                    // the picker needs.
                    val activity = context as Activity
                    val picker = ImagePicker(activity)

                    picker.setImagePickerCallback(object : ImagePickerCallback {
                        override fun onError(message: String) {
                        }

                        // Only the first chosen image is used; a null or empty list leaves the
                        // stored path and the image unchanged.
                        override fun onImagesChosen(list: List<ChosenImage>?) {
                            if (list != null && list.isNotEmpty()) {
                                val path = list[0].originalPath
                                Logger.d("set profile", path)

                                // Saving before displaying means the next createView restores this
                                // image.
                                storage?.setValue("agent_profile", path)
                                WrapImageLoader.getInstance().displayImage(path,
                                        contentView.findViewById<ImageView>(R.id.agent_profile))
                            }
                        }

                    })
                    // Metadata and thumbnails are turned off because only the original path is
                    // read from the chosen image.
                    picker.shouldGenerateMetadata(false)
                    picker.shouldGenerateThumbnails(false)
                    // The intent is launched through the console, not the Activity directly, and
                    // the picker is passed along with it.
                    console.requestResult(picker.pickIntent ,ImagePickerResultCallback(picker))
                }
            }
        })
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onExtraApplied(event: ExtraAppliedEvent){
        // Events whose extras lack agent_profile are ignored, so unrelated extras leave the stored
        // image alone.
        if(event.getExtras().has("agent_profile")) {
            val profile = event.getExtras().getString("agent_profile")

            storage?.setValue("agent_profile", profile)
            WrapImageLoader.getInstance().displayImage(profile,
                    contentView.findViewById<ImageView>(R.id.agent_profile))
        }
    }
}
