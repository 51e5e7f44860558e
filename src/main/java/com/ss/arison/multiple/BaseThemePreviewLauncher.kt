/*
 * Shows overlays in the shared theme preview container that let the user keep, undo or pay for a
 * previewed theme or keyboard style. applyPreview shows either a locked-keyboard overlay or a
 * plain keep/more overlay, depending on a remote config flag and the unlock state.
 * showConfigChangeOverlay asks whether a config change should stay. Each overlay empties the
 * container first, so only one is shown at a time. The configurations object holds a restore
 * point: accepting paths clear it, and declining paths put the restored keyboard style back.
 */
package com.ss.arison.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.arison.R
import com.ss.arison.configurable.DefaultConfigTerminalLauncher
import com.ss.arison.event.LauncherPreference
import com.ss.berris.PurchaseListener
import com.ss.berris.IPreview
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.ids.RemoteConfigManager

abstract class BaseThemePreviewLauncher : DefaultConfigTerminalLauncher(), IPreview {

    // set when the user declined a config change, so the next preview request is skipped
    private var skipPreview: Boolean = false

    /**
     * Parses the style as a JSON object, stores it in configurations, then posts a
     * LauncherPreference(0) event on the default EventBus. A string that is not valid JSON makes
     * the JSONObject constructor throw before anything is posted.
     */
    private fun applyKeyboardStyle(style: String) {
        configurations.setKeyboardStyle(JSONObject(style))

        EventBus.getDefault().post(LauncherPreference(0))
    }

    private fun showKeyboardApplyOverlay(preview: String) {
        // Captured before applyKeyboardStyle runs below, so the apply button can bring this style
        // back.
        val aliveStyle = configurations.currentKeyboardStyle
        val restoredStyle = configurations.restoredKeyboardStyle

        applyKeyboardStyle(restoredStyle)
        val container = findViewById(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()
        val layout = LayoutInflater.from(that).inflate(R.layout.layout_popup_apply_keyboard, container, false)
        layout.findViewById<View>(R.id.btn_apply).setOnClickListener {
            container.removeAllViews()
            Analytics.logEvent(that, "lock_keyboard_apply2")
            (that as? IConfigBridge)?.earnPoints("applyKeyboard", preview, false) {
                log("ep-> $it")
                if (it == IConfigBridge.Status.APPLIED) {
                    applyKeyboardStyle(aliveStyle)
                    configurations.clearRestorePoint()
                }
            }
        }

        val dialogBar = layout.findViewById<View>(R.id.dialog_bar)
        val layoutParams = dialogBar.layoutParams as ViewGroup.MarginLayoutParams
        val view = findViewById<View>(R.id.inputAnchor)
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        // Places the dialog bar 30 dp above the input anchor's top on screen. For example, an
        // anchor at y = 1200 px on a 3x screen (30 dp = 90 px) gives a top margin of 1110.
        layoutParams.topMargin = location[1] - DisplayUtil.dip2px(that, 30F).toInt()
        dialogBar.layoutParams = layoutParams
        container.addView(layout)
        // Tapping the popup's background closes it and leaves the restored style in effect.
        layout.setOnClickListener { container.removeAllViews() }
    }

    fun showConfigChangeOverlay(apply: () -> Unit, restore: () -> Unit) {
        Analytics.logEvent(that, "config_changed_show")
        val container = findViewById(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()
        val layout = LayoutInflater.from(that).inflate(R.layout.layout_config_preview_overlay, container, false)
        container.addView(layout)
        // consume clicks so they don't reach the views beneath the overlay
        layout.setOnClickListener { }
        layout.findViewById<View>(R.id.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "config_changed_apply")
            container.removeView(layout)
            apply()
            configurations.clearRestorePoint()
        }

        layout.findViewById<View>(R.id.btn_no).setOnClickListener {
            Analytics.logEvent(that, "config_changed_no")
            // Makes the next applyPreview call return without showing an overlay, so the declined
            // change is not previewed again.
            skipPreview = true
            restore()
            applyKeyboardStyle(configurations.restoredKeyboardStyle)
            configurations.clearRestorePoint()
            container.removeView(layout)
        }
    }


    override fun applyPreview(preview: String) {
        // A pending skip is used up here, so exactly one preview request is dropped after a
        // declined config change.
        if (skipPreview) {
            skipPreview = false
            return
        }

        val container = findViewById(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()

        val alwaysSystemNotification = RemoteConfigManager().getBoolean(RemoteConfigManager.alwaysUseSystemNotification)

        // The locked path runs only when the remote flag is on and the launcher is not unlocked.
        // Otherwise the plain preview overlay appears.
        if (alwaysSystemNotification && !isUnlocked()) {
            // Launchers that also implement PurchaseListener are notified before the locked
            // overlay appears.
            if (this is PurchaseListener)
                this.onPurchaseChanged()

            Analytics.logEvent(that, "lock_keyboard_show")
            val layout = LayoutInflater.from(that).inflate(R.layout.layout_keyboard_locked_overlay, container, false)
            container.addView(layout)

            layout.findViewById<View>(R.id.btn_yes).setOnClickListener {
                Analytics.logEvent(that, "lock_keyboard_apply")
                (that as? IConfigBridge)?.earnPoints("applyKeyboard", preview, false) {
                    log("ep-> $it")
                    // Any status other than APPLIED falls back to the apply popup, which first
                    // reverts to the restored style. APPLIED keeps the previewed style and drops
                    // the restore point.
                    if (it != IConfigBridge.Status.APPLIED)
                        showKeyboardApplyOverlay(preview)
                    else configurations.clearRestorePoint()
                }
                // Runs once earnPoints returns, whether or not its callback has fired yet.
                container.removeView(layout)
            }
            layout.findViewById<View>(R.id.btn_no).setOnClickListener {
                Analytics.logEvent(that, "lock_keyboard_cancel")

                // Cancel leaves the restore point in place. The apply popup reverts to the
                // restored style and still offers the apply button.
                showKeyboardApplyOverlay(preview)
                container.removeView(layout)
            }
        } else {
            Analytics.logEvent(that, "preview_show")
            val layout = LayoutInflater.from(that).inflate(R.layout.layout_theme_preview_overlay, container, false)
            container.addView(layout)
            // consume clicks so they don't reach the views beneath the overlay
            layout.setOnClickListener { }

            // Keep closes the overlay; the preview stays as it is, with nothing to go back to.
            layout.findViewById<View>(R.id.btn_keep).setOnClickListener {
                Analytics.logEvent(that, "preview_apply")
                configurations.clearRestorePoint()
                container.removeView(layout)
            }
            // Asks the bridge to show themes with "tryMore" and closes the overlay. The restore
            // point is left untouched.
            layout.findViewById<View>(R.id.btn_more).setOnClickListener {
                Analytics.logEvent(that, "preview_more")
                (that as? IConfigBridge)?.displayThemes("tryMore")
                container.removeView(layout)
            }
        }

    }

}
