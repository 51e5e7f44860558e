/*
 * Drives interstitial, banner and app-open ad display around the home screen's lifecycle. onCreate
 * preloads one interstitial, and onResume later shows the cached instance through requestAd and
 * showInterstitial. If the activity is paused, display waits in resumeAction until the next
 * onResume. When a show fails and a remote flag is set, the next completed load displays at once
 * with the saved callback. A theme-change flag, set by ad events and cleared by isReady or a
 * PreviewInfo event, decides which ad type a resume requests. The back key shows an exit dialog
 * filled with a banner or a campaign, or finishes after an ad.
 */
package com.ss.berris.ads

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import billing.PurchaseManager
import billing.SkuHelper
import com.aris.launcher.hacker2.R
import com.ss.arison.event.PreviewInfo
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.AdHost
import com.ss.berris.IPreview
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.EventLogger
import com.ss.berris.configs.ThemeConfigs
import com.ss.berris.themes.ThemePackageHelper
import com.ss.berris.home.BaseHome
import com.ss.berris.market.CampaignHelper
import com.ss.common.ad2.AdManager
import com.ss.common.ad2.BannerAd
import com.ss.common.ad2.InterstitialAd2
import indi.shinado.piping.bill.SkuItem
import galvinex.com.news.ads.api.AdLifecycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.ids.RemoteConfigManager

abstract class BaseAdActivity : BaseHome(), AdHost, AdLifecycle {

    /**
     * Filled only by a load callback that has no immediate display to make; requestAd shows it for
     * whatever type is asked, and onDestroy releases it.
     */
    private var interstitialAd: InterstitialAd2? = null
    private val config = RemoteConfigManager()
    lateinit var adAnalytic: AdAnalytics
    private var loadStartTime = 0L
    /**
     * Lets the first onResume after onCreate pass without requesting an ad.
     */
    private var firstResume = true
    private var requestType = 0
    private var bannerAd: BannerAd? = null
    /**
     * True between onPause and onResume; while true, showInterstitial stores the display in
     * resumeAction instead of showing.
     */
    private var paused = false
    private var interstitialShown = false
    private var isLoading = false
    /**
     * Paired with resumeAction: set when a display was postponed by pause, and consumed by the
     * next onResume.
     */
    private var displayOnResume = false
    /**
     * Paired with pendingCallback: set after a failed show, so the next completed load shows at
     * once and reports to that callback.
     */
    private var deferredDisplay = false
    private var pendingCallback: (AdResult) -> Unit = {}
    private var resumeAction: () -> Unit = {}
    /**
     * Set by ad events and cleared by consumeThemeChanged or onThemeApplied; while set, onResume
     * requests the feed-on-enter type.
     */
    private var themeChanged = false
    /**
     * Makes the next onResume skip its ad after a premium-type interstitial was shown.
     */
    private var premiumDisplayed = false
    var skuItems = hashMapOf<String, SkuItem>()

    /**
     * Set true in the back-key flow just before the tertiary ad is requested.
     */
    var adPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onThemeApplied to receive PreviewInfo events; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        adAnalytic = AdAnalytics(this)

        // Only the first available type in this order is preloaded; the later types are not tried
        // when an earlier one is available.
        when {
            isAdAvailable(AdIdConfig.typeInterstitial) -> loadInterstitialAd(AdIdConfig.typeInterstitial)
            isAdAvailable(AdIdConfig.typePremium) -> loadInterstitialAd(AdIdConfig.typePremium)
            isAdAvailable(AdIdConfig.typePremiumTertiary) -> loadInterstitialAd(AdIdConfig.typePremiumTertiary)
        }

        // The banner is loaded only while this app is not the default home.
        if (isAdAvailable(AdIdConfig.typeAppDrawer) && !launchHelper.isDefaultHome()) {
            loadBanner()
        }
    }

    private fun loadBanner() {
        val type = AdIdConfig.typeAppDrawer

        adAnalytic.logRequest(type)
        log("load banner")
        // Cleared first, so createFeedAdView returns null until this request succeeds.
        bannerAd = null

        adAnalytic.logLoad(type)

        val ad = AdManager.obtainBanner()
        if (ad != null) {
            log("init banner")
            ad?.load(this, AdIdConfig.getAdId(this, type))
            ad?.setListener(object : BannerAd.BannerAdListener {
                override fun onAdLoaded(ad: BannerAd?) {
                    log("onAdLoaded:${ad?.getName()}")
                    adAnalytic.logLoaded(type)
                    bannerAd = ad
                }

                override fun onError(ad: BannerAd?, error: String?) {
                    log("onError:${error}")
                    adAnalytic.logError(type, error ?: "NULL")
                }
            })

            // show runs right after load and setListener; bannerAd is stored only when onAdLoaded
            // fires.
            ad.show();

        } else {
            log("null")
        }
    }

    /**
     * Returns a view only if a banner finished loading; otherwise the caller falls back to other
     * content.
     */
    private fun createFeedAdView(): View? {
        val type = AdIdConfig.typeAppDrawer
        log("displayFeedAd: $bannerAd")
        return if (bannerAd != null) {
            adAnalytic.logDisplay(type)
            bannerAd!!.createView(this, AdIdConfig.defaultMode)
        } else {
            null
        }
    }

    override fun onAdEvent(event: Int) {
        // Either of these events marks a theme change for the next resume or app-open check.
        if (event == 10 || event == 19) {
            themeChanged = true
        }
    }

    fun showGoPremiumAfterAds() {
        // The pro item's price, or empty if the SKU details are not in skuItems.
        val price = skuItems[SkuHelper.proSkuId()]?.price ?: ""
        val countToR4p = config.getString(RemoteConfigManager.countToR4p)
        var found = false
        // The remote value is a semicolon-separated list of prefixes; for example "US$;€" with
        // price "US$4.99" sets found.
        countToR4p.split(";").forEach {
            if (price.startsWith(it)) {
                found = true
            }
        }

        log("$countToR4p, $price, $found")

        if (config.getBoolean(RemoteConfigManager.adEnabledApplyTheme) && (countToR4p.isEmpty() || price.isEmpty() || found)) {

            val gap = config.getInt(RemoteConfigManager.goPremiumAfterAdsGap)
            // Example: 4 recorded displays plus a gap of 2 gives 6, and with apply 3, 6 % 3 == 0
            // starts the purchase flow.
            val newGap = configurations.getCampaignDisplayTimes("go_premium_after_ads") + gap

            val apply = config.getInt(RemoteConfigManager.toManyAdsCurrencies)
            log("$countToR4p, $price, $found -> $newGap, $apply, $gap")

            if (newGap % apply == 0) {
                PurchaseManager.startPurchase(this, "Ads", {})
            }

            // Recorded whenever this branch runs, whether or not the purchase flow started.
            configurations.updateCampaignLastDisplayTime("go_premium_after_ads")
        }
    }

    /**
     * Check whether ad is available
     */
    private fun isAdAvailable(adId: Int) = AdAvailability.check(bPref, adId)

    /**
     * Load interstitial ad
     */
    private fun loadInterstitialAd(adId: Int, displayNow: Boolean = false, onResult: (AdResult) -> Unit = {}) {

        val data = AdIdConfig.getAdId(this, adId)

        log("load interstitial, $adId, $data")

        val interstitial = AdManager.obtainInterstitial()
        if (interstitial != null) {
            interstitial.load(this, data)
            loadStartTime = System.currentTimeMillis()
            adAnalytic.logLoad(adId)

            isLoading = true
            log("loading ad....$adId, $data")

            interstitial.setLoadCallback(object : InterstitialAd2.AdLoadCallback {
                override fun onAdLoaded(ad: InterstitialAd2) {
                    log("ad loaded")

                    adAnalytic.logLoaded(adId)
                    isLoading = false

                    // A completed load does one of three things: show now for the caller, show for
                    // a deferred request, or cache the ad for requestAd.
                    if (displayNow) {
                        log("should display")
                        showInterstitial(ad, adId, onResult)
                    } else {
                        // Consumed once, so only the first load after a failed show displays on
                        // its own.
                        if (deferredDisplay) {
                            deferredDisplay = false
                            adAnalytic.logForceDisplay(adId)
                            log("force display")
                            showInterstitial(ad, adId, pendingCallback)
                        } else {
                            requestType = adId
                            interstitialAd = interstitial
                        }
                    }
                }

                override fun onError(msg: String) {
                    adAnalytic.logError(adId, msg)
                }
            })
        }
    }

    /**
     * Display interstitial ad
     */
    fun requestAd(adId: Int, onResult: (AdResult) -> Unit = {}) {
        // Availability is checked before the cache, so an unavailable type reports NOT_AVAILABLE
        // even if an ad is loaded.
        if (!isAdAvailable(adId)) {
            adAnalytic.logNotAvailable(adId)
            onResult(AdResult.NOT_AVAILABLE)
            return
        }

        // The cached ad is shown even if it was loaded for a different type; adId only drives
        // logging, timing and the reload.
        if (interstitialAd != null) {
            showInterstitial(interstitialAd!!, adId, onResult)
            if (adId == AdIdConfig.typePremium) {
                premiumDisplayed = true
            }
        } else {
            adAnalytic.logInstanceNull(adId)
            log("instance null")
            onResult(AdResult.INSTANCE_IS_NULL)
        }
    }

    private fun showInterstitial(ad: InterstitialAd2, adId: Int, onResult: (AdResult) -> Unit) {
        log("displayAd")
        // The callback is not called yet; only the latest postponed display is kept, because each
        // call replaces resumeAction.
        if (paused) {
            log("paused")
            adAnalytic.logPaused(adId)
            displayOnResume = true
            resumeAction = {
                log("display ad on resume")
                adAnalytic.logResumeDisplay(adId)
                showInterstitial(ad, adId, onResult)
            }
            return
        }

        adAnalytic.logDisplay(adId)

        // show returns a status synchronously, and the callbacks fire later; SUCCEED is reported
        // only when the ad is closed.
        val result = ad.show(object : InterstitialAd2.AdShowCallback {
            override fun onAdShown(ad: InterstitialAd2) {
                log("adShow")
                interstitialShown = true
                bPref.setLastInterstitialTime(adId, System.currentTimeMillis())
                adAnalytic.logShown(adId)

                if (adId == AdIdConfig.typeFeedOnEnter) {
                    EventLogger.log(this@BaseAdActivity, "show_iad")
                }
            }

            override fun onAdClicked(ad: InterstitialAd2) {
                log("adClicked")
                adAnalytic.logClicked(adId)
            }

            override fun onAdClosed() {
                log("adClosed")
                onResult(AdResult.SUCCEED)
            }
        })

        log("callshow: $result")
        // Statuses other than notReady and error give the caller no callback here.
        if (result != InterstitialAd2.AdResult.shown()) {
            adAnalytic.logNotShown(adId)
            if (result == InterstitialAd2.AdResult.notReady()) {
                onResult(AdResult.NOT_READY)
            }
            if (result == InterstitialAd2.AdResult.error()) {
                onResult(AdResult.ERROR)
            }

            // When this remote flag is set, the callback is kept so the next completed load shows
            // and reports to it.
            if (config.getBoolean(RemoteConfigManager.adGapApplyTheme)) {
                adAnalytic.logPending(adId)
                deferredDisplay = true
                pendingCallback = onResult
            }
        } else {
            // After a shown ad, the same type is reloaded, except the tertiary type and before
            // remote config has arrived.
            if (adId != AdIdConfig.typePremiumTertiary && config.getBoolean(RemoteConfigManager.hasReceivedRemoteConfig)) {
                log("reload")
                loadInterstitialAd(adId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // Order matters: the first resume wins, then a postponed display, then the premium skip;
        // only otherwise is a new ad requested.
        when {
            firstResume -> {
                firstResume = false
            }

            displayOnResume -> {
                displayOnResume = false
                resumeAction()
            }

            premiumDisplayed -> {
                premiumDisplayed = false
                log("do not display because premium has displayed")
            }

            else -> {
                val type = if (themeChanged) AdIdConfig.typeFeedOnEnter else AdIdConfig.typeInterstitial
                requestAd(type) { res ->
                    log("display resume type $type: $res")
                    // Success may lead to the premium offer, unavailability to the theme-restore
                    // prompt, and any other result to onThemeReady.
                    if (res == AdResult.SUCCEED) {
                        showGoPremiumAfterAds()
                    } else if (res == AdResult.NOT_AVAILABLE) {
                        log("adNotAvailableOnResume")
                        restoreThemeIfChanged()
                    } else {
                        log("adNotDisplayedOnResume")
                        onThemeReady()
                    }
                }
            }
        }
    }

    fun restoreThemeIfChanged() {
        // Acts only when the configuration changed and the plugin can show the overlay; one action
        // requests a banner-alt ad, and the other reapplies the restored theme.
        if (configurations.hasConfigChanged() && remotePlugin is BaseThemePreviewLauncher) {
            val plugin = remotePlugin as BaseThemePreviewLauncher
            plugin.showConfigChangeOverlay({
                requestAd(AdIdConfig.typeBannerAlt)
            }, {
                ThemeConfigs.applyTheme(this@BaseAdActivity, configurations.getRestoredTheme(), "")
                // the restored theme is the one in use again
                configurations.getRestoredTheme()?.let { ThemePackageHelper.setThemeJson(this@BaseAdActivity, it) }
            })
        }
    }

    /**
     * Subclass hook, called when the resume ad was neither shown nor unavailable.
     */
    open fun onThemeReady() {

    }

    //region Quit Ad sample

    override fun onBackKeyPressed() {
        super.onBackKeyPressed()

        Analytics.logEvent(this, "try_quit")
        // The remote flag chooses between the exit dialog and showing the tertiary ad before
        // finishing.
        if (config.getBoolean(RemoteConfigManager.alwaysDisplayAdOnEarningPts)) {
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_exit)
            dialog.show()

            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    Analytics.logEvent(this@BaseAdActivity, "do_quit")
                    finish()
                }

            })

            // Cancelling or dismissing the dialog reloads the tertiary ad, since the one requested
            // below is shown while the dialog opens.
            dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    log("reload")
                    loadInterstitialAd(AdIdConfig.typePremiumTertiary)
                }
            })

            dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialogInterface: DialogInterface?) {
                    log("reload")
                    loadInterstitialAd(AdIdConfig.typePremiumTertiary)
                }

            })

            if (isAdAvailable(AdIdConfig.typePremiumTertiary)) {
                adPending = true
                requestAd(AdIdConfig.typePremiumTertiary)
            }

            // A loaded banner fills the dialog, and the return skips the campaign fallback.
            if (isAdAvailable(AdIdConfig.typeAppDrawer)) {
                val container = dialog.findViewById<ViewGroup>(R.id.banner)
                container.removeAllViews()
                val view = createFeedAdView()
                if (view != null) {
                    log("banner not null")
                    container.addView(view)
                    return
                }
            }

            // The fallback runs 200 ms later, hides the divider and puts a quit campaign into the
            // banner container.
            Handler().postDelayed({
                dialog.findViewById<View>(R.id.line).visibility = View.GONE
                val container = dialog.findViewById<ViewGroup>(R.id.banner)
                val campaignHelper = CampaignHelper(this, bPref, null)
                campaignHelper.showCampaign(this, RemoteConfigManager.campaignConfig, container, true, "quit")
            }, 200)
        } else {
            adPending = true
            // finish runs from the result callback, whatever the result is.
            requestAd(AdIdConfig.typePremiumTertiary) {
                finish()
            }
        }

    }
    //endregion

    override fun onPause2() {
        log("onOpenAdShown")
    }

    override fun onResume2() {
        log("onOpenAdDismissed")

        // Reloads the theme once the app-open ad is dismissed.
        loadTheme()
    }

    /**
     * Gates the app-open ad on three conditions: the remote enabled flag, a pending theme change,
     * and enough minutes since the last display.
     */
    override fun isReady(): Boolean {
        val adEnabled = config.getBoolean(RemoteConfigManager.adIdAppOpen + "_aPage")

        if (adEnabled) {
            // Reading the flag clears it, so a theme change allows at most one app-open check even
            // when the gap is too short.
            val ready = consumeThemeChanged()

            log("canShowAd: $ready")

            if (ready) {
                val apply = config.getInt(RemoteConfigManager.adEnabledAppOpen + "_aPage")

                val lastTime = configurations.getCampaignLastDisplayTime("aPage")
                // Elapsed whole minutes; for example, a display 30 minutes ago with apply 20
                // passes and records a new display time.
                val gap = (System.currentTimeMillis() - lastTime) / 60000

                log("gap -> $gap, $apply")

                if (gap >= apply) {
                    configurations.updateCampaignLastDisplayTime("aPage")
                    return true
                }
            } else {
                log("gap -> not available")
            }
        }

        // Also reached when the flag was set but the gap was too short.
        log("gap -> not enabled")
        return false
    }

    private fun consumeThemeChanged(): Boolean {
        val changed = themeChanged
        themeChanged = false
        return changed
    }

    @Subscribe
    fun onThemeApplied(event: PreviewInfo) {
        // Clearing the flag makes the next resume request the regular interstitial type, and the
        // preview is passed to a plugin that accepts it.
        themeChanged = false
        if (remotePlugin is IPreview)
            (remotePlugin as IPreview).applyPreview(event.preview)
    }

    /**
     * Statuses passed to requestAd and loadInterstitialAd callbacks.
     */
    enum class AdResult {
        SUCCEED,
        NOT_AVAILABLE,
        NOT_READY,
        INTERNAL_ERROR,
        INSTANCE_IS_NULL,
        PAUSED,
        ERROR
    }
}
