/*
 * Offers a preview in exchange for one interstitial ad. start creates the ad, can cover the screen
 * with a progress dialog the user cannot cancel, logs the attempt, and registers the load callback
 * before calling load. The load callback closes the dialog. On failure it destroys the ad; on
 * success it shows the ad, and the show callback notes whether the ad appeared so that closing it
 * can report the outcome to then.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.aris.launcher.hacker2.R
import com.ss.berris.ads.AdIdConfig
import com.ss.common.ads.AdManager
import com.ss.common.Logger
import com.ss.common.ads.IInterstitialAd
import com.ss.common.ads.InterstitialAd2
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Applies a theme (its preview) for free in exchange for an interstitial: APPLIED once one was
 * shown and closed, AD_NOT_DISPLAYED when none loads or shows. With showLoading a progress
 * dialog covers the load.
 */
class ApplyForFreeFlow(private val activity: Activity, private val from: String, private val preview: String) {

    fun start(showLoading: Boolean, then: (IConfigBridge.Status) -> Unit) {
        // With no ad object, then gets AD_NOT_DISPLAYED at once, and no dialog is shown and no
        // event is logged.
        val ad = AdManager.createInterstitial() ?: return then(IConfigBridge.Status.AD_NOT_DISPLAYED)
        val loading = if (!showLoading) null else Dialog(activity, R.style.MGDialog).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
        EventLogger.log(activity, "f_${from}_applyForFree")
        Logger.d("ApplyForFreeFlow", "$from: $preview")
        ad.setAdLoadCallback(object : IInterstitialAd.AdLoadCallback {
            override fun onAdLoaded(ad: IInterstitialAd) {
                loading?.dismiss()
                // onAdShown sets this and onAdClosed reads it, so an ad closed without ever being
                // shown reports AD_NOT_DISPLAYED, not APPLIED.
                var shown = false
                val result = ad.show(object : IInterstitialAd.AdShowCallback {
                    override fun onAdShown(ad: IInterstitialAd) {
                        shown = true
                    }

                    override fun onAdClicked(ad: IInterstitialAd) {}

                    override fun onAdClosed() {
                        ad.destroy()
                        then(if (shown) IConfigBridge.Status.APPLIED else IConfigBridge.Status.AD_NOT_DISPLAYED)
                    }
                })
                // If show returns anything but the success result, then gets AD_NOT_DISPLAYED
                // right away, without waiting for onAdClosed.
                if (result != InterstitialAd2.AdResult.success()) then(IConfigBridge.Status.AD_NOT_DISPLAYED)
            }

            override fun onAdFailed(msg: String) {
                loading?.dismiss()
                ad.destroy()
                EventLogger.log(activity, "f_${from}_applyForFreeFailed")
                then(IConfigBridge.Status.AD_NOT_DISPLAYED)
            }
        })
        // Load is called last, once the load callback above is in place.
        ad.load(activity, AdIdConfig.getAdId(activity, AdIdConfig.typeRewardVideo))
    }
}
