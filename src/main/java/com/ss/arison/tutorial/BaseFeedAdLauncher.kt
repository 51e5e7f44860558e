/*
 * Decides when to fetch and show banner ads inside an overlay in the terminal launcher, gated by
 * premium status, per-slot enabling and minute-based gaps stored per ad space. Ads are counted on
 * command entry and checked on resume; loadAd fetches one ad at a time, and its callback either
 * shows the ad or parks it in pendingAd/pendingAdSpace while paused. onResume shows a parked ad
 * first. Shown times written by showAd feed back into isAdAvailable, and dialogAdDisplayed swaps
 * its gap while an overlay is open.
 */
package com.ss.arison.tutorial

import android.os.Bundle
import android.view.WindowManager
import app.ids.RemoteConfigManager
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.BaseTerminalLauncher
import com.ss.berris.BillingManager
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.ads.AdIdConfig
import com.ss.berris.impl.BuildHelper
import com.ss.common.Logger
import com.ss.common.ads.AdManager
import com.ss.common.ads.BannerAd

abstract class BaseFeedAdLauncher : BaseTerminalLauncher() {

	private var adLoading: Boolean = false
	private var lastDisplayTime: Long = 0L
	private var overlay: Overlay? = null
	private var enterCount = 0
	lateinit var adAnalysis: AdAnalytics
	private var dialogAdDisplayed = false
	private var pendingAdSpace: Int = 0
	private var pendingAd: BannerAd? = null

	val remoteConfig = RemoteConfigManager()
	private val resumeInterval = remoteConfig.getInt(RemoteConfigManager.notificationToAd)
	private val enterInterval = remoteConfig.getInt(RemoteConfigManager.onEnterToAd)

	private fun showAd(adSpace: Int, ad: BannerAd) {
		// Dismissing the previous overlay keeps at most one ad overlay on screen.
		overlay?.dismiss()
		lastDisplayTime = System.currentTimeMillis()
		// This timestamp starts the gap that isAdAvailable measures for this space.
		configurations.updateCampaignLastDisplayTime("ad_space_$adSpace")
		adAnalysis.logShown(adSpace)
		// Until the overlay closes, isAdAvailable uses the adGapWindowReload gap instead of the
		// slot gap.
		dialogAdDisplayed = true

		logMessage("do display: $adSpace")
		val view = ad.getView(that, RemoteConfigManager().getInt(RemoteConfigManager.notificationAdType))
		pendingAd = null

		overlay = displayOverlay(view, null, 300, WindowManager.LayoutParams.WRAP_CONTENT, object : AdvanceConsole.ViewEventCallback {
			override fun onViewClosed(): Boolean {
				dialogAdDisplayed = false
				if (remoteConfig.getBoolean(RemoteConfigManager.goPremiumAfterResumeAd)) {
					val last = configurations.getCampaignLastDisplayTime("go_premium_after_resume_ads")
					// Whole minutes since the last premium prompt; if it was 20 minutes ago and
					// the gap is 15, the purchase flow opens.
					val length = (System.currentTimeMillis() - last) / 1000 / 60
					val interval = remoteConfig.getInt(RemoteConfigManager.goPremiumAfterResumeAdGap)
					d("go premium: $length, $interval")
					if (length > interval) {
						(that as BillingManager).requestPurchase(true, "feedAd") { }
					}
					// Stamped on every close with the flag on, whether or not the prompt was
					// shown.
					configurations.updateCampaignLastDisplayTime("go_premium_after_resume_ads")
				}

				return true
			}

			override fun onFocusChange(hasFocus: Boolean) {
			}

		}
		)
	}

	private fun loadAd(type: Int, callback: (BannerAd) -> Unit) {
		// Only one load runs at a time. The listener callbacks, or no ad to load, reset the flag.
		if (adLoading) {
			logMessage("ad has been loading")
			return
		}
		adLoading = true
		adAnalysis.logRequest(type)

		logMessage("loadFeedAd $type")
		pendingAd = null
		adAnalysis.logLoad(type)

		val ad = AdManager.getBannerAd()

		if (ad != null) {
			logMessage("init")
			ad.load(that, AdIdConfig.getAdId(that, type))

			ad.setListener(object : BannerAd.BannerAdListener {
				override fun onError(banner: BannerAd?, message: String?) {
					adLoading = false
					logMessage("onError:$message")
					adAnalysis.logError(type, message ?: "NULL")
				}

				override fun onAdLoaded(banner: BannerAd?) {
					adLoading = false
					logMessage("onAdLoaded:${banner?.getAdName()}")
					adAnalysis.logFilled(type)
					banner?.let(callback)
				}
			})

			ad.start()
		} else {
			adLoading = false
			logMessage("null")
		}
	}

	private fun logMessage(message: String) {
		Logger.d("FeedAdLauncher", message)
	}

	fun isPremiumUser() = (that as BillingManager).isLoggedIn()

	fun isAdAvailable(type: Int): Boolean {
		// An open ad overlay takes precedence, then odd builds drop the gap to zero.
		val interval = when {
			dialogAdDisplayed -> remoteConfig.getInt(RemoteConfigManager.adGapWindowReload)
			BuildHelper.isOddVersion() -> 0
			else -> AdIdConfig.resolveAdSlot(type)
		}

		var lastShown = configurations.getCampaignLastDisplayTime("ad_space_$type", 0)
		// With no stored time, the current time is recorded, so the first check sees a length of 0
		// and passes only with a zero or negative gap.
		if (lastShown == 0L) {
			lastShown = System.currentTimeMillis()
			configurations.updateCampaignLastDisplayTime("ad_space_$type")
		}

		// minutes since this ad space was last shown
		val length = (System.currentTimeMillis() - lastShown) / 1000 / 60

		val premiumUser = isPremiumUser()

		val adEnabled = AdIdConfig.isAdEnabled(type)
		// Example: the slot was last shown 45 minutes ago with a 30-minute gap, so the ad is
		// available unless the user is premium or the slot is disabled.
		val available = !premiumUser && adEnabled && length >= interval
		Logger.d("FeedAdLauncher", "ad available: blocked[$premiumUser], type[$type], hasDialogAdDisplayed[$dialogAdDisplayed], enabled[$adEnabled], length[$length], interval[$interval] -> $available")
		return available
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		adAnalysis = AdAnalytics(that)
	}

	override fun onEnter(pipe: Pipe, command: String) {
		super.onEnter(pipe, command)
		if (isAdAvailable(AdIdConfig.typeFeedOnEnter)) {
			// Only entries made while an ad is available are counted; with enterInterval 3, the
			// third such entry triggers a load and resets the count.
			enterCount++
			logMessage("enter -> $enterCount, $enterInterval")
			if (enterCount >= enterInterval) {
				enterCount = 0
				loadAd(AdIdConfig.typeFeedOnEnter) {
					// A load finishing after onPause is parked for onResume rather than shown.
					if (isPaused) {
						logMessage("has paused")
						pendingAdSpace = AdIdConfig.typeFeedOnEnter
						pendingAd = it
					} else
						showAd(AdIdConfig.typeFeedOnEnter, it)
				}
			}
		}
	}

	override fun onPause() {
		super.onPause()
		isPaused = true
	}

	override fun onResume() {
		super.onResume()
		isPaused = false
		// A parked ad wins; otherwise a window ad is requested, and it is stored as pending so it
		// survives a pause before loading ends.
		pendingAd?.let { showAd(pendingAdSpace, it) }
				?: run {
					if (isAdAvailable(AdIdConfig.typeWindow))
						loadAd(AdIdConfig.typeWindow) {
							pendingAdSpace = AdIdConfig.typeWindow
							pendingAd = it
							if (!isPaused) showAd(pendingAdSpace, pendingAd!!)
						}
				}

	}
}
