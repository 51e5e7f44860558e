/*
 * Runs one rewarded video per load. onLoading creates the ad and disables the earn button, and the
 * listener plays the video as soon as it loads. Closing the video calls onWatched, then onRewarded
 * if a reward came. rewardedAd is non-null while a video is loading or playing and blocks a second
 * load; release clears it on close, on a failed load or in onStop. Subclasses build the UI in
 * onShow and may override the on* hooks, which by default only log events.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.aris.launcher.hacker2.R
import com.ss.berris.ads.AdIdConfig
import com.ss.berris.impl.PrefsManager
import com.ss.common.Logger
import com.ss.common.ads.AdManager
import com.ss.common.ads.IRewardedAd
import com.ss.common.ads.RewardedAdListener
import indi.shinado.piping.config.InternalConfigs

/**
 * A dialog that rewards a watched video. earnPoints (or onLoading) loads the video and plays it
 * once loaded; the steps reach onLoading, onLoaded, onWatched (closed) and onRewarded (closed
 * after the reward was earned). A failed load re-enables the earn button. With loadOnShow the
 * video starts loading as soon as the dialog shows.
 */
abstract class RewardedAdDialog(val activity: Activity, val from: String, private val loadOnShow: Boolean) :
    Dialog(activity, R.style.MGDialog) {
    val configs = InternalConfigs(activity)
    private var rewardedAd: IRewardedAd? = null

    fun isPremium() = PrefsManager(activity).isPremiumUser()

    fun log(msg: String) = Logger.d("RewardedAdDialog", "$from: $msg")

    fun earnPoints() = onLoading()

    /** Builds and shows the dialog. */
    abstract fun onShow()

    override fun onStart() {
        super.onStart()
        if (loadOnShow) onLoading()
    }

    override fun onStop() {
        // Stopping the dialog destroys any video still loading or playing, so the next show begins
        // with a fresh load.
        release()
        super.onStop()
    }

    open fun onLoading() {
        // Ignores repeat taps while a video is loading or playing.
        if (rewardedAd != null) return
        // Without an ad object nothing happens: the button stays enabled and no event is logged.
        val ad = AdManager.createRewardedAd() ?: return
        rewardedAd = ad
        setLoading(true)
        EventLogger.log(activity, "f_${from}_loadVideo")
        ad.load(activity, AdIdConfig.getAdId(activity, AdIdConfig.typeX), object : RewardedAdListener {
            // Each load gets its own listener and so a fresh flag; onRewarded(i) sets it and the
            // close callback reads it.
            private var rewarded = false

            override fun onRewardedVideoAdLoaded() {
                setLoading(false)
                onLoaded()
                ad.show()
            }

            override fun onRewardedVideoAdOpened() = log("opened")

            override fun onRewardedVideoStarted() = log("started")

            override fun onRewardedVideoAdClosed() {
                // Release runs first, so the hooks see no ad in progress and a new earnPoints can
                // start another load.
                release()
                onWatched()
                if (rewarded) onRewarded()
            }

            override fun onRewarded(i: Int) {
                rewarded = true
            }

            override fun onRewardedVideoAdLeftApplication() = log("left")

            override fun onRewardedVideoAdFailedToLoad(i: Int) {
                log("failed to load: $i")
                release()
                // Clearing the ad lets the re-enabled earn button start a new load.
                setLoading(false)
                Toast.makeText(activity, R.string.fail_to_load_video, Toast.LENGTH_LONG).show()
            }

            override fun onRewardedVideoCompleted() = log("completed")
        })
    }

    open fun onLoaded() = EventLogger.log(activity, "f_${from}_showVideo")

    open fun onWatched() = EventLogger.log(activity, "f_${from}_watched")

    open fun onRewarded() = EventLogger.log(activity, "f_${from}_rewarded")

    private fun setLoading(loading: Boolean) {
        // The ?. lets a layout without these ids skip the step.
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = !loading
        findViewById<View>(R.id.progress_earn_point)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun release() {
        rewardedAd?.destroy(activity)
        rewardedAd = null
    }
}
