package galvinex.com.news.ads.api

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ss.berris.ads.AdIdConfig
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.impl.BuildHelper
import com.ss.common.App
import app.ids.RemoteConfigManager
import unnamed.DebugTrace
import java.util.Date

/**
 * Registers itself for activity lifecycle callbacks in init, and offers an ad on every resume of
 * an activity that implements IOpenAd.
 */
class AppOpenManager(private val myApplication: App) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var loadTime: Long = 0

    private val tag = "AppOpenManager"

    private var isShowingAd = false
    private val analytics = AdAnalytics(myApplication)

    private var loadIndex = 0

    private var currentActivity: Activity? = null

    // Cleared once an ad has been dismissed or failed to show: the next ad waits for a resume.
    private var offerOnLoad = true

    private fun logEvent(event: String) {
        analytics.logEvent("openAd2", event)
    }

    private fun loadNextAd() {
        loadIndex++
        loadAd()
    }

    private fun resetAndLoad() {
        loadIndex = 0
        offerOnLoad = false
        loadAd()
    }

    private fun loadAd() {
        DebugTrace.trace()
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.adIdAppOpen)) {
            DebugTrace.trace()
            return
        }

        // Only one ad is held at a time; while one is loaded, further loads return until it is
        // dismissed or fails to show.
        if (appOpenAd != null) {
            DebugTrace.trace()
            return
        }

        // loadIndex walks adIds in order; once it passes the end, no more loads happen until
        // resetAndLoad runs after a dismiss or a failed show.
        if (loadIndex >= adIds.size) {
            DebugTrace.trace()
            return
        }

        // Under isOddVersion the same fixed unit is requested each time, but loadIndex still caps
        // the attempts at adIds.size.
        val id = if (BuildHelper.isOddVersion()) "ca-app-pub-3940256099942544/1033173712" else adIds[loadIndex]

        val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                DebugTrace.trace()

                appOpenAd = ad
                loadTime = Date().time
                analytics.logLoaded(AdIdConfig.typeRewardAlt)
                // If an activity is already started, the first ad is offered at once instead of
                // waiting for the next resume; later ones wait for it.
                if(offerOnLoad && currentActivity != null) {
                    showAdIfAvailable(currentActivity!!)
                }
            }

            override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
                DebugTrace.trace()
                // On failure the next id in adIds is tried, so one fetch can make up to adIds.size
                // requests.
                loadNextAd()

                analytics.logError(AdIdConfig.typeRewardAlt, "${loadAdError.code}")
            }
        }
        val request: AdRequest = buildRequest()
        AppOpenAd.load(
            myApplication, id, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )
        analytics.logLoad(AdIdConfig.typeRewardAlt)
        DebugTrace.trace()
    }

    private val adIds = AdIdConfig.getAdId(myApplication, AdIdConfig.typeRewardAlt).split(";")

    private fun buildRequest() : AdRequest{
        if(BuildHelper.isOddVersion()) {
            val configuration = RequestConfiguration.Builder().setTestDeviceIds(listOf("86EC73918FB172A30637F03C3DF1A2A3")).build()
            MobileAds.setRequestConfiguration(configuration)
        }

        return AdRequest.Builder().build()
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    fun fetchAd() {
        loadAd()
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable(activity: Activity) {
        if(activity !is IOpenAd) return

        DebugTrace.trace()
        // Each passed check sets one more bit; 15 means every check passed.
        var state = 1
        if (!isShowingAd) {
            state = 3
            if (isAdAvailable()) {
                state = 7
                if (activity.isReady()) {
                    state = 15
                }
            } else {
                // Seconds since the last load, in 5-second buckets; for example 23 s gives
                // "gap-4". Before any load, loadTime is 0, so the bucket is very large.
                logEvent("gap-" +( (Date().time - loadTime) / 1000 / 5))
            }
        }

        if (state != 15) {
            DebugTrace.trace()
            logEvent("unavailable_$state")
            return
        }

        DebugTrace.trace()

        val callback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                DebugTrace.trace()
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null
                isShowingAd = false
                activity.onResume2()

                // The index restarts at 0 so the whole id list is tried again for the next ad.
                resetAndLoad()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                resetAndLoad()
            }
            override fun onAdShowedFullScreenContent() {
                DebugTrace.trace()
                isShowingAd = true
                activity.onPause2()

                analytics.logShown(AdIdConfig.typeRewardAlt)
            }
        }

        appOpenAd!!.show(activity, callback)
        analytics.logDisplay(AdIdConfig.typeRewardAlt)
    }

    /** ActivityLifecycleCallback  */
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        DebugTrace.trace()
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        DebugTrace.trace()
        currentActivity = activity
        showAdIfAvailable(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if(activity == currentActivity) {
            currentActivity = null
        }
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        DebugTrace.trace()
        // Cleared only when the destroyed activity is the current one, because another activity
        // may already have started.
        if(activity == currentActivity) {
            currentActivity = null
        }
    }

    /**
     * Must stay after the adIds declaration: initializers run in textual order, and callbacks
     * registered earlier could reach loadAd before adIds is set.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
    }
}
