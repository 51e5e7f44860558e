/*
 * Builds invite name cards around a QR code of the app's store link. The store URL for the running
 * package is used as the link; outside China the invitation code is added as a referrer. That link
 * is URL-encoded into a request to an external QR image service. Loading is asynchronous: the
 * callback objects receive the image, along with what they need to compose the card, and report
 * the result through then.
 */
package com.ss.bitmap

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.widget.TextView
import com.ss.berris.impl.BuildHelper
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.views.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object NameCardGenerator{

    private fun buildInviteUrl(packageName: String, code: String): String {

        // In China the link is only the store URL plus the package name, so the invitation code is
        // not carried in it.
        return if (BuildHelper.isChina()) {
            BuildHelper.getStoreUrl() + packageName
        } else {
            BuildHelper.getStoreUrl() + packageName + "&referrer=invitation_code%3D" + code
        }
    }

    private fun log(msg: String) {
        Logger.d("NameCard", msg)
    }

    fun loadQrCard(context: Context, name: String, profile: String, inviteRemain: Int, code: String, then:(Bitmap?) -> Unit){
        log("loading...")
        val packageName = context.packageName
        val url = buildInviteUrl(packageName, code)
        try {
            val qrCodeUrl = "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=" + URLEncoder.encode(url, "utf-8")

            WrapImageLoader.getInstance().loadImage(qrCodeUrl, QrCardImageCallback(profile, context, name, inviteRemain, code, then))
            log("loading qr code")
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
            log("failed 0")

            // If encoding fails, then receives null so the caller still gets an answer.
            then(null)
        }
    }

    fun showLocationCard(context: Context, name: String, profile: String, locationBm: Bitmap, code: String, then:(Bitmap?) -> Unit){
        val dialog = Dialog(context, R.style.Dialog_Translucent)
        dialog.setContentView(R.layout.layout_namecard_location)
        dialog.show()

        dialog.findViewById<TextView>(R.id.name).text = (name)
        dialog.findViewById<TextView>(R.id.code).text = (code)

        val packageName = context.packageName
        val url = buildInviteUrl(packageName, code)
        try {

            val qrCodeUrl = "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=" + URLEncoder.encode(url, "utf-8") + "&color=b2de03&bgcolor=101010"

            WrapImageLoader.getInstance().loadImage(qrCodeUrl, LocationCardImageCallback(profile, dialog, locationBm, then))
            log("loading qr code")
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
            log("failed 0")

            then(null)
            // The dialog was shown before loading started, so it is closed here when no card can
            // be made.
            dialog.dismiss()
        }

    }

}
