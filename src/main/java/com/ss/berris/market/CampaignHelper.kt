package com.ss.berris.market

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import app.ids.RemoteConfigManager
import com.ss.berris.impl.PrefsManager
import com.ss.common.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows a campaign (a link to promote) in a container. The campaign is the remote value of the key
 * given, JSON {"title": ..., "url": ...}; an empty or unreadable value is no campaign. Premium users
 * get none. onClick runs after the link is opened.
 */
class CampaignHelper(activity: Activity, private val prefs: PrefsManager, private val onClick: (() -> Unit)?) {

    /** clear: the container's views go first. tag names the place, for the log. */
    fun showCampaign(activity: Activity, key: String, container: ViewGroup, clear: Boolean, tag: String,
                     onShown: () -> Unit = {}, onFailed: () -> Unit = {}) {
        val value = RemoteConfigManager().getString(key)
        val campaign = try {
            if (prefs.isPremiumUser() || value.isEmpty()) null else JSONObject(value)
        } catch (e: JSONException) {
            null
        }
        val title = campaign?.optString("title") ?: ""
        val url = campaign?.optString("url") ?: ""
        Logger.d("Campaign", "$tag: $key -> $title")
        if (title.isEmpty() || url.isEmpty()) {
            onFailed()
            return
        }
        val view = TextView(activity)
        view.text = title
        view.setOnClickListener {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                onClick?.invoke()
            } catch (e: ActivityNotFoundException) {
                Logger.d("Campaign", "no app for $url")
            }
        }
        if (clear) container.removeAllViews()
        container.addView(view)
        onShown()
    }
}
