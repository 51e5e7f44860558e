/*
 * Runs a screen where the user earns points by watching an ad, then either spinning a weighted
 * lucky wheel or receiving a flat 10 points, and unlocks customization rows as point levels rise.
 * The main button, the wheel's go button and several dialog buttons all call checkVideoLimit,
 * which may offer a purchase before maybeShowInterstitial picks a rewarded video or an
 * interstitial. An earned ad calls spinWheel, which ends in grantRewards. grantRewards saves the
 * points and animates the counter, then checks the cap and plays a level unlock or shows an
 * encouragement dialog. The callbacks share rewardCount, interstitialPending and the wheel dialog
 * references, and points are pushed to the backend when the view is destroyed.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.EarnPointActivity
import billing.EventLogger
import billing.EventTracker
import billing.PurchaseManager

import com.aris.launcher.hacker2.R
import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.KeyboardSettings
import com.ss.aris.TerminalSettings
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.event.ColorStyle
import com.ss.arison.event.InputMethodEvent
import com.ss.arison.event.LabelValue
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.BillingManager
import com.ss.berris.EventMessage
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdIdConfig
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigDialog
import com.ss.berris.configs.ConfigItem
import com.ss.berris.configs.InputDialog
import com.ss.berris.configs.events.DisplaySymbolsEvent
import com.ss.berris.configs.events.KeyboardButtonColorEvent
import com.ss.berris.configs.events.KeyboardStyleEvent
import com.ss.berris.configs.events.KeyboardTextColorEvent
import com.ss.berris.dialogs.MessageDialog
import com.ss.berris.earn.BasePointsFragment
import com.ss.berris.earn.event.PointsEvent
import com.ss.berris.events.PointsCapEvent
import com.ss.berris.impl.BuildHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.utils.LinkOpener
import com.ss.common.ads.AdManager
import com.ss.common.ads.IInterstitialAd
import com.ss.common.ads.IRewardedAd
import com.ss.common.ads.RewardedAdListener
import com.ss.common.utils.RandomUtil
import com.ss.views.NumberAnimTextView
import com.ss.views.ProgressLineView

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback

import market.DimensionHelper

import org.greenrobot.eventbus.EventBus

import app.ids.RemoteConfigManager

class EarnPointsFragment : BasePointsFragment() {

    /**
     * Assigned in onViewCreated before any use. animatePoints and unlockLevelAnimation scroll and
     * find rows through it, so neither may run before the view exists.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Source tag read from the "from" argument, falling back to the literal text "null". It is
     * spliced into every "f_<from>_..." event name this screen logs, and into the premium and
     * cancel events.
     */
    lateinit var from: String

    /**
     * Points snapshot taken in initState. syncPoints compares it with showPoints() so an unchanged
     * balance is not written back to the backend.
     */
    private var lastPoints = 0
    private val initialCap = RemoteConfigManager().getInt(RemoteConfigManager.goldToPremium)
    /**
     * Once reached, this cap posts PointsCapEvent and opens the premium dialog. It starts from the
     * same remote config key as initialCap, but onViewCreated forces it to 100 when the widget is
     * not locked. Other classes can read it; only this class writes it.
     */
    var pointsCap = RemoteConfigManager().getInt(RemoteConfigManager.goldToPremium)
        private set
    /**
     * At most one object of each ad kind is held. Loading a new ad destroys the previous one
     * first, and onDestroyView destroys both.
     */
    private var interstitialAd: IInterstitialAd? = null
    private var rewardedAd: IRewardedAd? = null

    /**
     * Number of earned ad rewards on this screen, incremented in spinWheel. It sets the
     * purchase-offer interval in checkVideoLimit, triggers the login prompt from 2 up, and in
     * onBackPressed decides whether leaving is allowed.
     */
    private var rewardCount = 0
    /**
     * Time of the last shown interstitial or earned video. It is seeded from prefs in initState
     * and can also be set from outside through setLastAdTime.
     */
    private var lastAdTime = 0L

    /**
     * Set when the user taps login in the prompt. onUserLoaded then shows the recorded
     * confirmation and closes the screen instead of passing the account's points to
     * insertRewardPoints.
     */
    private var pointsRecorded = false
    /**
     * True from maybeShowInterstitial until a rewarded video closes or a build skips the video.
     * While it is true, grantRewards does not show the remaining-points dialog after the count
     * animation.
     */
    private var interstitialPending = false
    /**
     * Set by the premium dialog's OK button. The next onResume, typically after the store page
     * returns, shows the ads-removed dialog once and clears the flag.
     */
    private var showAdsRemoved = false
    /**
     * Set when a wheel spin pays out. onBackPressed then lets the user leave without offering the
     * wheel again.
     */
    private var luckyWheelDone = false


    /**
     * Both fields are set together in showLuckyWheelDialog. spinWheel spins only when luckyWheel
     * is non-null, and resetRewardButtons reaches the wheel's go button and spinner through
     * luckyDialog.
     */
    private var luckyDialog: Dialog? = null
    private var luckyWheel: LuckyWheel? = null

    /**
     * Entry point for every earn request. With showTiredOfVideos on, a purchase offer appears
     * whenever rewardCount is a multiple of the interval, and 0 counts, so the first request
     * already prompts. For example, with interval 3 it prompts at counts 0, 3 and 6. Any result
     * other than PURCHASED, and every other case, goes on to maybeShowInterstitial.
     */
    private fun checkVideoLimit() {
        val interval = RemoteConfigManager().getInt(RemoteConfigManager.showTiredOfVideosInterval)
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.showTiredOfVideos) && rewardCount % interval == 0) {
            PurchaseManager.startPurchase(activity!!, "tooManyVideos") {
                if (it != BillingManager.PurchaseResult.PURCHASED) {
                    maybeShowInterstitial()
                }
            }
        } else {
            maybeShowInterstitial()
        }
    }

    private fun maybeShowInterstitial() {
        interstitialPending = true
        // Picks the ad kind after marking a flow pending. It uses a rewarded video when prefs
        // report type 0 or remote config forces videos only, otherwise an interstitial.
        if (getPrefs().nextRewardedType() == 0 || RemoteConfigManager().getBoolean(RemoteConfigManager.useVideoForRewardOnly)) {
            loadRewardedVideo()
        } else loadInterstitial()
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. The earn button stays disabled with
     * a spinner until the load succeeds or fails, and resetRewardButtons restores it in both
     * cases.
     */
    private fun loadInterstitial() {
        EventLogger.log(context, "f_" + from + "_loadInterstitial")
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility =
            View.VISIBLE

        // The reward-video slot serves both the ad id lookup and every analytics call below, so
        // requests, fills, clicks and errors are all counted under that one slot.
        val pos = AdIdConfig.typeRewardVideo
        val analytics = AdAnalytics(context)
        val adId = AdIdConfig.getAdId(requireContext(), pos)

        // The previous interstitial is destroyed before it is replaced, so a second tap never
        // leaves two ads loaded.
        interstitialAd?.destroy()
        interstitialAd = AdManager.createInterstitial()
        interstitialAd?.apply {
            load(context, adId)
            analytics.logRequest(pos)
            log("loading ad....")

            setAdLoadCallback(object : IInterstitialAd.AdLoadCallback {
                override fun onAdLoaded(ad: IInterstitialAd) {
                    resetRewardButtons()
                    EventLogger.log(context, "f_" + from + "_loadInterstitialSucceed")
                    analytics.logLoaded(pos)
                    analytics.logFilled(pos)
                    ad.show(object : IInterstitialAd.AdShowCallback {
                        // showed records that onAdShown fired. Only a close after a real show
                        // counts as earned and spins the wheel; a close without one is logged as a
                        // cancel. Resetting it stops a repeated close from spinning twice.
                        private var showed = false
                        override fun onAdClosed() {
                            log("adClosed")
                            if (showed) {
                                showed = false
                                spinWheel()
                            } else {
                                EventLogger.log(context, "f_" + from + "_cancel")
                                noop()
                            }
                        }

                        override fun onAdClicked(ad: IInterstitialAd) {
                            log("adClicked")
                            analytics.logClicked(pos)
                        }

                        override fun onAdShown(ad: IInterstitialAd) {
                            log("adShow")
                            EventLogger.log(context, "f_" + from + "_interstitialShow")
                            lastAdTime = System.currentTimeMillis()
                            showed = true
                            analytics.logShown(pos)
                        }
                    })
                }

                // A failed load only logs and re-enables the buttons. No reward is given and no
                // message is shown on this path.
                override fun onAdFailed(msg: String) {
                    EventLogger.log(context, "f_" + from + "_loadInterstitialError")
                    analytics.logError(pos, msg)
                    resetRewardButtons()
                }
            })
        }
    }

    private fun noop() {}

    /**
     * Returning true keeps the user on this screen. The login prompt is tried first. Then, unless
     * the user reached 150 points, won the wheel or passed the remote-config draw count, the lucky
     * wheel dialog is offered. Before returning false, an EventBus message is posted: "ep0" when
     * nothing was earned and its flag is on, or "eptrue" when something was earned and the other
     * flag is on.
     */
    override fun onBackPressed(): Boolean {
        when {
            showLoginPrompt() -> return true
            showPoints() >= 150 || luckyWheelDone || rewardCount > RemoteConfigManager().getInt(RemoteConfigManager.numberToLuckyDraw) -> {
                if (rewardCount == 0) {
                    if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPts)) {
                        EventTracker.track(context, "EPEvent", "send")
                        EventBus.getDefault()
                            .post(EventMessage("ep0"))
                    }
                } else if (RemoteConfigManager().getBoolean(RemoteConfigManager.alwaysDisplayAdOnEarningPts)) {
                    EventTracker.track(context, "EPEvent", "send2")
                    EventBus.getDefault()
                        .post(EventMessage("eptrue"))
                }
                return false
            }
            else -> {
                showLuckyWheelDialog()
                return true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earn_points, container, false)
    }


    /**
     * Logs the final reward count, pushes the local balance to the backend, and destroys both ads.
     * Only the interstitial reference is cleared afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventLogger.log(context, "f_" + from + "_" + rewardCount)
        syncPoints()
        interstitialAd?.destroy()
        interstitialAd = null
        rewardedAd?.destroy(context)
    }

    /**
     * Skipped for guests, for users with an empty id, and when the balance equals the snapshot
     * from initState. putPoints stores the local total on the user, and its result is what gets
     * saved into the "points" field of that user's "Users" record. Success and failure are only
     * logged.
     */
    private fun syncPoints() {
        val user = getUser() ?: return
        if (user.id?.isNotEmpty() == true && lastPoints != showPoints()) {
            val v = getUser()!!.putPoints(context, showPoints())
            log("updating points: $v")
            LCObject().apply {
                setName("Users")
                setObjectId(getUser()!!.id)
                put("points", v)
                save(object : ISucceedCallback {
                    override fun onSucceed(message: String) {
                        log("points updated")
                    }

                    override fun onFail(error: String) {
                        log("failed: $error")
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog is shown, so further resumes do not repeat it.
        if (showAdsRemoved) {
            showAdsRemoved = false
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        from = arguments?.getString("from") ?: "null"
        EventLogger.log(context, "f_" + from + "_show")

        initState()

        // Rows 0 to level-1 start unlocked. For example, 55 points is level 2, so rows 0 and 1 are
        // unlocked before the adapter first binds.
        unlockedLevels.addAll(0 until levelForPoints(showPoints()))

        // Row order matters because handleMenuAction maps positions 0 to 3 to actions, and row i
        // unlocks at level i+1. A 0 resource id marks an unused list line in the row.
        val privileges = arrayListOf(
            LevelItem(
                R.string.level_1,
                R.string.level_1_privilege_desc,
                R.string.title_config_choose_wallpaper,
                R.string.title_config_init_text,
                R.string.title_config_text_color,
                R.drawable.demo_config_level_1,
                R.string.apply
            ),
            LevelItem(
                R.string.level_2,
                R.string.level_2_privilege_desc,
                R.string.title_config_keyboard_style,
                R.string.title_config_keyboard_background,
                R.string.title_config_keyboard_button_color,
                R.drawable.demo_config_level_2,
                R.string.apply
            ),
            LevelItem(
                R.string.level_3,
                R.string.level_3_privilege_desc,
                R.string.title_config_user_pwd,
                R.string.title_config_user_auto_lock,
                0,
                R.drawable.demo_config_level_3,
                R.string.apply
            )
        )

        // The widget row is added only when the widget is locked. Without it the cap drops to 100,
        // which is the point where the third and last row unlocks at level 3.
        if (requireContext().resources.getBoolean(R.bool.isWidgetLocked)) {
            privileges.add(
                LevelItem(
                    R.string.level_4,
                    R.string.level_4_privilege_desc,
                    0, 0, 0,
                    R.drawable.banner_unlock_widget,
                    R.string.go
                )
            )
        } else {
            pointsCap = 100
        }


        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = this@EarnPointsFragment.layoutManager
            adapter =
                object : BaseQuickAdapter<LevelItem, BaseViewHolder>(R.layout.item_config_privilege, privileges) {
                    // Lock state follows the adapter position, not the item. Unlocked positions
                    // show the apply button and hide the lock layer; others do the reverse.
                    // Because every bind reads unlockedLevels, notifying a changed row is enough
                    // to redraw it as unlocked.
                    override fun convert(helper: BaseViewHolder, item: LevelItem) {
                        helper.setText(R.id.config_privilege_level, item.level)
                        helper.setText(R.id.config_privilege_title, item.description)
                        if (item.firstItem != 0) helper.setText(R.id.config_privilege_list_1, item.firstItem)
                        if (item.secondItem != 0) helper.setText(R.id.config_privilege_list_2, item.secondItem)
                        if (item.thirdItem != 0) helper.setText(R.id.config_privilege_list_3, item.thirdItem)
                        helper.setImageResource(R.id.config_privilege_image, item.image)

                        if (unlockedLevels.contains(helper.adapterPosition)) {
                            helper.setTextColor(
                                R.id.config_privilege_level,
                                requireContext().resources.getColor(R.color.blue)
                            )
                            helper.setVisible(R.id.config_privilege_layer, false)
                            helper.setVisible(R.id.btn_apply, true)
                        } else {
                            helper.setTextColor(
                                R.id.config_privilege_level,
                                requireContext().resources.getColor(R.color.white_trans)
                            )
                            helper.setVisible(R.id.config_privilege_layer, true)
                            helper.setVisible(R.id.btn_apply, false)
                        }

                        helper.setText(R.id.btn_apply, item.buttonText)
                        // The position is read when the button is tapped, not at bind time, so the
                        // action follows the row's current place in the list.
                        helper.setOnClickListener(R.id.btn_apply) {
                            handleMenuAction(helper.adapterPosition)
                        }

                        helper.setVisible(R.id.config_privilege_list_1, item.firstItem != 0)
                        helper.setVisible(R.id.config_privilege_list_2, item.secondItem != 0)
                        helper.setVisible(R.id.config_privilege_list_3, item.thirdItem != 0)
                    }
                }
        }

        // The main button starts the same flow used by the wheel's go button and the dialogs.
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).setOnClickListener {
            checkVideoLimit()
        }
    }

    /**
     * Shows the login prompt only to a guest who has earned at least two rewards. It returns true
     * when the dialog is shown, so back is consumed. Cancelling the dialog closes the activity;
     * the login button sets pointsRecorded before starting the login screen.
     */
    private fun showLoginPrompt(): Boolean {
        if (rewardCount < 2 || getUser() != null) {
            return false
        }
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_login_to_collect_points)
        dialog.setOnCancelListener {
            activity?.finish()
        }
        dialog.show()
        dialog.findViewById<View>(R.id.btn_login).setOnClickListener {
            pointsRecorded = true
            LoginActivity.start(context, true)
            dialog.dismiss()
        }
        return true
    }

    /**
     * After the login prompt, this confirms that the points were recorded and finishes the
     * activity when the dialog is dismissed. Otherwise the account's stored points are handed to
     * insertRewardPoints.
     */
    override fun onUserLoaded(user: UserInfo) {
        if (pointsRecorded) {
            val dialog = MessageDialog(context)
                .icon(R.drawable.ic_done)
                .title(R.string.points_recorded)
                .message(R.string.points_recorded_content)
                .positiveButton(R.string.ok)
            dialog.setOnDismissListener {
                activity?.finish()
            }
            dialog.show()
        } else {
            insertRewardPoints(user.getPoints(context))
        }
    }


    /**
     * Rewarded-video path. It does nothing when isInitDone() is true. On a BuildHelper.isDoger()
     * build the ad is skipped and the wheel spins at once. Otherwise the button is disabled, any
     * old ad is destroyed, and a new ad is loaded with the typeX id and shown as soon as it loads.
     */
    private fun loadRewardedVideo() {
        when {
            isInitDone() -> return
            BuildHelper.isDoger() -> {
                interstitialPending = false
                spinWheel()
                return
            }
            else -> EventLogger.log(context, "f_" + from + "_loadVideo")
        }

        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility =
            View.VISIBLE

        rewardedAd?.destroy(context)
        rewardedAd = AdManager.createRewardedAd()

        val adId = AdIdConfig.getAdId(requireContext(), AdIdConfig.typeX)

        rewardedAd?.load(context, adId, object : RewardedAdListener {
            // Only onRewarded sets rewarded. A close without it clears the pending flag but grants
            // nothing, so closing the video early earns no points.
            private var rewarded = false
            override fun onRewardedVideoAdLoaded() {
                log("onRewardedVideoAdLoaded")
                resetRewardButtons()

                // Showing right after load means the user never waits on a second tap once the
                // spinner disappears.
                EventLogger.log(context, "f_" + from + "_showVideo")

                rewardedAd?.show()
            }

            override fun onRewardedVideoAdOpened() {
                log("onRewardedVideoAdOpened")
            }

            override fun onRewardedVideoStarted() {
                log("onRewardedVideoStarted")
            }

            override fun onRewardedVideoAdClosed() {
                log("onRewardedVideoAdClosed")
                interstitialPending = false
                if (rewarded) {
                    rewarded = false
                    spinWheel()
                }
            }

            override fun onRewarded(i: Int) {
                lastAdTime = System.currentTimeMillis()
                log("onRewarded:$i")
                rewarded = true
            }

            override fun onRewardedVideoAdLeftApplication() {
                log("onRewardedVideoAdLeftApplication")
            }

            // A failed load re-enables both buttons and shows a toast. interstitialPending stays
            // set on this path.
            override fun onRewardedVideoAdFailedToLoad(i: Int) {
                log("onRewardedVideoAdFailedToLoad:$i")
                EventLogger.log(context, "f_" + from + "_loadRewardedAdFailed")

                resetRewardButtons()
                Toast.makeText(context, R.string.fail_to_load_video, Toast.LENGTH_LONG)
                    .show()
            }

            override fun onRewardedVideoCompleted() {
                log("onRewardedVideoCompleted")
            }
        })
    }


    /**
     * Lets the host overwrite the last ad time, for example with a value it kept elsewhere.
     */
    fun setLastAdTime(lastAdTime: Long) {
        this.lastAdTime = lastAdTime
    }

    /**
     * Builds the eight-slice wheel in the same order as luckyValues in startWheelSpin, so a slice
     * index and its payout always match. Four slices pay 10, two pay 15, and one each pays 25 and
     * 50. Cancelling the dialog logs the cancel, may post "lkc", and closes the activity.
     */
    private fun showLuckyWheelDialog() {
        logLuckyDraw("show")

        val color10 = Color.parseColor("#ffdc99")
        val color15 = Color.parseColor("#ffcd6e")
        val color25 = Color.parseColor("#ffbc3d")
        val color50 = Color.parseColor("#ffab0d")

        val img10 = BitmapFactory.decodeResource(requireContext().resources, R.drawable.coin_10)
        val img15 = BitmapFactory.decodeResource(requireContext().resources, R.drawable.coin_15)
        val img25 = BitmapFactory.decodeResource(requireContext().resources, R.drawable.coin_25)
        val img50 = BitmapFactory.decodeResource(requireContext().resources, R.drawable.coin_50)


        val items = listOf(
            WheelItem(color10, img10),
            WheelItem(color15, img15),
            WheelItem(color10, img10),
            WheelItem(color15, img15),
            WheelItem(color10, img10),
            WheelItem(color25, img25),
            WheelItem(color10, img10),
            WheelItem(color50, img50)
        )

        luckyDialog = Dialog(context, R.style.MGDialog)
        luckyDialog!!.setOnCancelListener {
            logLuckyDraw("cancel")
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPts)) {
                EventTracker.track(context, "EPEvent", "send")
                EventBus.getDefault().post(EventMessage("lkc"))
            }
            activity?.finish()
        }
        luckyDialog!!.apply {

            setContentView(R.layout.dialog_earn_points_wheel)

            show()
            // The wheel view is fetched from the dialog's content after the layout is set. Keeping
            // it in luckyWheel is what makes spinWheel spin instead of paying a flat amount.
            luckyWheel = findViewById(R.id.luckyWheel)


            luckyWheel!!.addWheelItems(items)

            findViewById<View>(R.id.btn_go).let {
                // The go button disables itself, shows the dialog's spinner, and starts the ad
                // flow. A finished ad reaches spinWheel, which finds luckyWheel set and spins.
                // resetRewardButtons re-enables the button when the load succeeds or fails.
                it.setOnClickListener {
                    logLuckyDraw("go")
                    it.isEnabled = false
                    luckyDialog!!.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE
                    checkVideoLimit()
                }
            }
        }
    }

    /**
     * Confirms that the default theme was applied when applyDefaultTheme has no level dialog left
     * to show. Its button also closes the activity.
     */
    private fun showEncouragingDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()
        dialog.findViewById<ImageView>(R.id.encouraging_image)
            .setImageResource(R.drawable.demo_config_level_1)
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(R.string.theme_applied)
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            dialog.dismiss()
            activity?.finish()
        }
    }

    /**
     * Shown when points reach pointsCap. OK opens the store page for this package, sets the
     * premium flag in prefs, and arms showAdsRemoved for the next onResume. Dismiss only closes
     * the dialog.
     */
    private fun showPremiumDialog() {
        EventLogger.log(context, "f_" + from + "_premium")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)

        dialog.show()
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            EventLogger.log(context, "f_" + from + "_rateUs")
            LinkOpener.open(context, DimensionHelper.getMarketUrl(context, requireContext().packageName))
            showAdsRemoved = true
            getPrefs().setPremiumTwo(true)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Called after each earned ad. It counts the reward first, so rewardCount also covers flat
     * grants. It then spins if the wheel dialog is open, or else grants a flat 10 points.
     */
    private fun spinWheel() {
        rewardCount++

        if (luckyWheel != null) {
            startWheelSpin()
        } else {
            grantRewards(10)
        }
    }

    private fun startWheelSpin() {
        // عطّل زر الدوران مؤقتاً
        luckyDialog?.findViewById<View>(R.id.btn_go)?.isEnabled = false

        // مؤشرات الشرائح موزونة: القيم الصغيرة أكثر احتمالاً
        val weights = intArrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7)
        // rnd indexes the 15-entry weights table, where slices 0 to 6 appear twice and slice 7
        // once. If rnd is spread evenly over 0 to 14, the spin pays 10 points 8 times in 15, 15
        // points 4 times, 25 points twice, and 50 points once.
        val rnd = RandomUtil.random(15, 0)
        val luckyValues = intArrayOf(10, 15, 10, 15, 10, 25, 10, 50)
        val idx = weights[rnd]
        // Worked case: rnd 11 gives idx 5 and a 25-point result, and the wheel is then sent to
        // position 6.
        val result = luckyValues[idx]

        // The wheel is asked for idx + 1, one above the array index. The reward is fixed here but
        // paid only when the stop callback fires.
        luckyWheel!!.rotateWheelTo(idx + 1)

        luckyWheel!!.apply {

            // Runs once the wheel stops. Nulling luckyWheel and luckyDialog means any later
            // spinWheel grants a flat 10 points instead of spinning. luckyWheelDone lets back
            // navigation leave the screen. A screen left during the spin has nothing left to update.
            setLuckyWheelReachTheTarget {
                if (isInitDone()) return@setLuckyWheelReachTheTarget
                logLuckyDraw("rewarded")
                // The won amount goes through the same grantRewards path as a flat grant, so the
                // cap, level and dialog checks all apply.
                grantRewards(result)
                luckyWheelDone = true
                luckyDialog?.dismiss()
                luckyWheel = null
                luckyDialog = null
            }
        }
    }

    /**
     * Every wheel step is logged under the single "LuckyDraw" event with the step name as its
     * value.
     */
    private fun logLuckyDraw(msg: String) {
        Analytics.logEvent(context, "LuckyDraw", msg)
    }


    /**
     * Shown on a first visit when auto-loading is off. Its button starts the earn flow before
     * closing.
     */
    private fun showExplainDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_explain)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            checkVideoLimit()
            dialog.dismiss()
        }
    }

    /**
     * Adds rows 0 to level-1. The set ignores rows already present, and level 0 adds nothing.
     */
    private fun markLevelsUnlocked(level: Int) {
        for (i in 0 until level) {
            unlockedLevels.add(i)
        }
    }

    /**
     * Offers four preset keyboard looks. Each turns symbols on and passes a style index and two
     * colour ints directly to applyKeyboardSettings. Done closes the dialog without changing
     * anything.
     */
    private fun showKeyboardThemeDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_keyboards)
        dialog.show()
        dialog.findViewById<View>(R.id.keyboard_blue).setOnClickListener {
            applyKeyboardSettings(true, 5, -870558209, -3881788)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_green).setOnClickListener {
            applyKeyboardSettings(true, 2, -195903211, -11287530)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_red).setOnClickListener {
            applyKeyboardSettings(true, 0, -188678144, -9737365)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.keyboard_yellow).setOnClickListener {
            applyKeyboardSettings(true, 3, -188632533, -883862500)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.config_btn_done).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Each setting is saved in userPrefs and then posted on EventBus. The argument named
     * background is stored and posted as the keyboard text colour, and outline as the button
     * colour. It ends with a one-step-to-go dialog; with 30 points that is level 1 and threshold
     * 50, so 20 points remain.
     */
    private fun applyKeyboardSettings(displaySymbols: Boolean, style: Int, background: Int, outline: Int) {
        userPrefs.setDisplaySymbols(displaySymbols)
        EventBus.getDefault().post(DisplaySymbolsEvent(displaySymbols))
        userPrefs.setKeyboardStyle(style)
        EventBus.getDefault().post(KeyboardStyleEvent(style))
        userPrefs.setKeyboardTextColor(background)
        EventBus.getDefault().post(KeyboardTextColorEvent(background))
        userPrefs.setKeyboardButtonColor(outline)
        EventBus.getDefault().post(KeyboardButtonColorEvent(outline))
        showEncouragement(levelForPoints(showPoints()), false, nextThreshold() - showPoints(), requireContext().getString(R.string.keyboard_theme_applied))
    }

    /**
     * Builds the password dialog rows: a switch showing whether a password is set, followed by the
     * two rows from buildConfigItems only when one exists. Turning the switch on inserts those two
     * rows after it and asks for a password. Turning it off clears the password and removes the
     * two rows after the switch, which matches the count buildConfigItems returns.
     */
    private fun buildPasswordItems(dialog: ConfigAdapter): List<ConfigItem> {
        val pwd = userPrefs.pwd
        val enabled = pwd.length > 0
        val result = arrayListOf(
            ConfigItem(
                ConfigItem.typeSwitch,
                R.string.title_config_pwd_enabled,
                R.string.desc_config_pwd_enabled,
                enabled.toString(),
                { _, data ->
                    if (data.toBoolean()) {
                        insertConfigItems(
                            dialog,
                            R.string.title_config_pwd_enabled,
                            buildConfigItems()
                        )
                        InputDialog(context)
                            .show(
                                "",
                                R.string.title_config_user_pwd,
                                arrayOf(R.string.desc_config_user_pwd),
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            ) { userPrefs.pwd = it }
                    } else {
                        userPrefs.pwd = ""
                        removeConfigItemsFor(
                            dialog,
                            R.string.title_config_pwd_enabled,
                            2
                        )
                    }
                }
            )
        )
        // The extra rows depend on the password stored at build time, so the dialog opens already
        // expanded when one is set.
        if (pwd.isNotEmpty()) {
            result.addAll(buildConfigItems())
        }
        return result
    }

    /**
     * The password row shows "***" when a password is set and reopens the input dialog on tap. The
     * auto-lock row offers the auto_lock string array. The chosen value is parsed with toInt
     * before it is stored as lockWhenOff.
     */
    private fun buildConfigItems(): List<ConfigItem> {
        val pwd = userPrefs.pwd
        val key = ConfigItem.typeInput
        val stringValue: String = if (pwd.isEmpty()) {
            ""
        } else {
            "***"
        }
        val pwdItem = ConfigItem(
            key,
            R.string.title_config_user_pwd,
            R.string.desc_config_user_pwd,
            stringValue,
            { _, _ ->
                InputDialog(context)
                    .show(
                        "",
                        R.string.title_config_user_pwd,
                        arrayOf(R.string.desc_config_user_pwd),
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ) { userPrefs.pwd = it }
            }
        )
        val displayValue = userPrefs.lockWhenOff.toString()
        val options = requireContext().resources.getStringArray(R.array.auto_lock)
        val callback = { _: Int, data: String -> userPrefs.lockWhenOff = data.toInt() }
        val lockItem = ConfigItem(
            R.string.title_config_user_auto_lock,
            R.string.desc_config_user_auto_lock,
            displayValue,
            options,
            callback
        )
        return listOf(pwdItem, lockItem)
    }

    private fun showConfigDialog() {
        val dialog = ConfigDialog(context, R.string.title_config_user_pwd)
        dialog.show(buildPasswordItems(dialog.adapter))
    }

    /**
     * Adapter positions shown as unlocked. It is filled at view creation and by
     * markLevelsUnlocked. The binder reads it, so a row must be rebound after the set changes.
     */
    val unlockedLevels = HashSet<Int>()

    /**
     * Finds the first row whose title equals visible and removes the given number of rows after
     * it. Every removal uses the same index because later rows shift up. For example, with the
     * switch at 0 and two rows after it, position 1 is removed twice. If no row matches, nothing
     * is removed.
     */
    private fun removeConfigItemsFor(b: ConfigAdapter, visible: Int, remove: Int) {
        var offset = 0
        for (item in b.data) {
            if (item.title == visible) {
                repeat(remove) {
                    b.remove(offset + 1)
                }
                return
            }
            offset++
        }
    }

    /**
     * Inserts items directly after the first row titled visible. If no row matches, nothing is
     * inserted.
     */
    private fun insertConfigItems(b: ConfigAdapter, visible: Int, items: List<ConfigItem>) {
        var offset = 0
        for (item in b.data) {
            if (item.title == visible) {
                b.addData(offset + 1, items)
                break
            }
            offset++
        }
    }

    /**
     * Stores one text colour in the configs and posts it as a ColorStyle.
     */
    private fun applyTextColor(configs: InternalConfigs, type: ITextureAris.ColorType, color: Int) {
        configs.setTextColor(type, color)
        EventBus.getDefault().post(ColorStyle(type, color))
    }

    /**
     * Applies the level-1 default theme: the wallpaper and initial text when TerminalSettings
     * provides them, then five text colours. From 50 points the default keyboard theme is saved as
     * well.
     */
    private fun applyDefaultTheme() {
        val configs = InternalConfigs(context, requireContext().packageName)
        val theme = TerminalSettings()
        if (theme.wallpaper != null) {
            val packageName = requireContext().packageName
            getPrefs().setWppValue(packageName, theme.wallpaper)
            EventBus.getDefault()
                .post(LabelValue(theme.wallpaper))
        }
        if (theme.initText != null) configs.setInitText(theme.initText)
        applyTextColor(configs, ITextureAris.ColorType.BASE, theme.baseColor)
        applyTextColor(configs, ITextureAris.ColorType.THEME, theme.themeColor)
        applyTextColor(configs, ITextureAris.ColorType.PIPE, theme.pipeColor)
        applyTextColor(configs, ITextureAris.ColorType.APP, theme.appColor)
        applyTextColor(configs, ITextureAris.ColorType.CONTACT, theme.contactColor)

        // Only the input method change is posted; the other keyboard values are just saved to
        // prefs.
        if (showPoints() >= 50) {
            val keyboardTheme = KeyboardSettings()
            userPrefs.setKeyboardButtonColor(keyboardTheme.buttonColor)
            userPrefs.setKeyboardBackground(keyboardTheme.background)
            userPrefs.setKeyboardTextColor(keyboardTheme.textColor)
            userPrefs.setInputMethod(keyboardTheme.inputMethod)
            userPrefs.setKeyboardStyle(keyboardTheme.keyboardStyle)
            userPrefs.setDisplaySymbols(keyboardTheme.displaySymbols)
            EventBus.getDefault().post(InputMethodEvent(keyboardTheme.inputMethod))
        }

        // Asks for level showPoints()/50 + 1, so 60 points asks for level 2. At 150 points and
        // above that is 4, showEncouragement returns false, and the plain confirmation dialog
        // appears instead.
        if (!showEncouragement(showPoints() / 50 + 1)) {
            showEncouragingDialog()
        }
    }

    /**
     * Maps each row's apply button to its action. Position 3, the widget row, closes the activity.
     */
    private fun handleMenuAction(position: Int) {
        when (position) {
            0 -> applyDefaultTheme()
            1 -> showKeyboardThemeDialog()
            2 -> showConfigDialog()
            3 -> activity?.finish()
        }
    }

    /**
     * Shows an encouragement dialog and returns true, or returns false without showing anything
     * when level is 4 or more. With nextLevel it uses the well-done text for that level; otherwise
     * it uses a one-step-to-go text formatted with points. The display and click events use the
     * prefix "EC_Next" or "EC", and the button starts another earn request.
     */
    private fun showEncouragement(
        level: Int,
        nextLevel: Boolean = true,
        points: Int = 0,
        title: String? = null
    ): Boolean {
        if (level >= 4) return false

        val eventPrefix = if (nextLevel) "EC_Next" else "EC"
        EventLogger.log(context, eventPrefix + "_" + level + "_display")

        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()
        val pics = arrayOf(
            R.drawable.demo_config_level_1,
            R.drawable.demo_config_level_2,
            R.drawable.demo_config_level_3,
            R.drawable.banner_unlock_widget
        )
        val content: String
        if (nextLevel) {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.well_done)
            val texts = arrayOf(0, R.string.encouraging_level_1, R.string.encouraging_level_2, R.string.encouraging_level_3)
            content = getString(texts[level])
        } else {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.one_step_to_go)
            val texts = arrayOf(R.string.one_step_to_go_level_0, R.string.one_step_to_go_level_1, R.string.one_step_to_go_level_2, R.string.one_step_to_go_level_3)
            content = getString(texts[level], points)
        }
        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(pics[level])
        // The content is parsed as HTML so the <br> puts the title on its own line above the text.
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(Html.fromHtml(if (title != null) title + "<br>" + content else content))
        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            EventLogger.log(context, eventPrefix + "_" + level + "_click")
            checkVideoLimit()
            dialog.dismiss()
        }

        return true
    }

    /**
     * Below 20 points the level is 0; from 20 it is 1 + p/50. So 20 to 49 is level 1, 50 to 99 is
     * 2, 100 to 149 is 3, and 150 or more is 4 or higher.
     */
    private fun levelForPoints(p: Int): Int {
        if (p < 20) {
            return 0
        }
        return 1 + p / 50
    }

    /**
     * Next goal shown in the remaining-points dialog, matching the level boundaries 20, 50 and
     * 100. At or above 100 it stays at 150.
     */
    private fun nextThreshold(): Int {
        return when {
            showPoints() < 20 -> 20
            showPoints() < 50 -> 50
            showPoints() < 100 -> 100
            else -> 150
        }
    }

    /**
     * Restores the main earn button and, while the wheel dialog is open, its go button, and hides
     * both spinners. Both ad paths call it whether a load succeeds or fails.
     */
    private fun resetRewardButtons() {
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = true
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility =
            View.GONE
        luckyDialog?.apply {
            findViewById<View>(R.id.btn_go)?.isEnabled = true
            findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
        }
    }

    /**
     * Snapshots the points for syncPoints and reads the saved ad time. If remote config asks for
     * it, the earn flow starts 200 ms after creation; otherwise first-time visitors get the
     * explanation dialog.
     */
    private fun initState() {
        lastPoints = showPoints()
        lastAdTime = getPrefs().lastRewardVideoTime

        if (RemoteConfigManager().getBoolean(RemoteConfigManager.enableLoadRewardOnStart)) {
            Handler().postDelayed({
                checkVideoLimit()
            }, 200)
        } else if (userPrefs.isFirstTimeUsing("display_earn_points_instructions")) {
            showExplainDialog()
        }
    }

    /**
     * Without oldPoints, the counter, progress bar and unlocked rows are set at once, the list
     * scrolls to the current level's row, and onComplete is not called. With oldPoints, an overlay
     * fades in over 300 ms, types a hint, and counts up to points. The number then flies onto the
     * counter, which is updated before onComplete runs.
     */
    private fun animatePoints(points: Int, oldPoints: Boolean, onComplete: () -> Unit) {
        if (!oldPoints) {
            requireView().findViewById<TextView>(R.id.agent_points_tv).text = points.toString()
            requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView)
                .updateProgress(((points / 150f) * 100).toInt())
            val level = levelForPoints(points)
            markLevelsUnlocked(level)
            layoutManager.scrollToPositionWithOffset(level - 1, 0)
            return
        }

        requireView().findViewById<View>(R.id.number_animation_background).alpha = 0f
        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).text = ""

        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).clearAnimation()
        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).clearAnimation()
        requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility =
            View.VISIBLE


        requireView().findViewById<View>(R.id.number_animation_background).animate().alpha(1f)
            .setDuration(300).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Stops once isInitDone() is true, before any later step calls requireView().
                    if (isInitDone()) return
                    requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv)
                        .typeText(getString(R.string.your_current_points))
                    requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).animateNumber(points.toString(),
                        object : NumberAnimTextView.OnFinishListener {
                            override fun onFinish() {
                                if (isInitDone()) return
                                requireView().findViewById<View>(R.id.number_animation_background).animate()
                                    .setDuration(600).setListener(null).alpha(0f).start()

                                val alphaAnimation =
                                    AlphaAnimation(1f, 0f).apply {
                                        duration = 500
                                        fillAfter = true
                                    }
                                requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv)
                                    .startAnimation(alphaAnimation)


                                // The on-screen positions of the overlay number and the counter
                                // give the translation offset. That makes the number land on the
                                // counter while it shrinks to a quarter of its size.
                                val position = IntArray(2)
                                requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv)
                                    .getLocationOnScreen(position)
                                val targetPosition = IntArray(2)
                                requireView().findViewById<TextView>(R.id.agent_points_tv)
                                    .getLocationOnScreen(targetPosition)

                                val scaleAnimation = ScaleAnimation(1f, 0.25f, 1f, 0.25f).apply {
                                    fillAfter = true
                                }
                                val alphaAnimation2 = AlphaAnimation(0f, 1f).apply {
                                    fillAfter = true
                                }
                                val translateAnimation = TranslateAnimation(
                                    0f, (targetPosition[0] - position[0]).toFloat(),
                                    0f, (targetPosition[1] - position[1]).toFloat()
                                ).apply {
                                    fillAfter = true
                                }

                                // All three animations share one 800 ms decelerating timeline. Its
                                // end hides the overlay and commits the final values, and only
                                // then does onComplete run.
                                val animationSet = AnimationSet(true).apply {
                                    interpolator = DecelerateInterpolator()
                                    duration = 800
                                    addAnimation(scaleAnimation)
                                    addAnimation(alphaAnimation2)
                                    addAnimation(translateAnimation)
                                    setAnimationListener(object : Animation.AnimationListener {
                                        override fun onAnimationEnd(p0: Animation?) {
                                            requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility =
                                                View.GONE
                                            requireView().findViewById<TextView>(R.id.agent_points_tv).text =
                                                points.toString()
                                            requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView)
                                                .updateProgress(((points / 150f) * 100).toInt())
                                            val level = levelForPoints(points)
                                            markLevelsUnlocked(level)
                                            onComplete()
                                        }

                                        override fun onAnimationRepeat(p0: Animation?) {}
                                        override fun onAnimationStart(p0: Animation?) {}
                                    })
                                }
                                requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv)
                                    .startAnimation(animationSet)
                            }
                        })
                }
            }).start()

    }

    /**
     * The argument is the number of points won, not a level. The level is read before adding so
     * that a crossing can be detected. The points are saved, announced with PointsEvent, and
     * copied to the signed-in user through userManager before the animation starts.
     */
    private fun grantRewards(level: Int) {
        val prevLevel = levelForPoints(showPoints())
        EventLogger.log(context, "f_" + from + "_getRewards")
        insertRewardPoints(getPrefs().addPoints(level))
        EventBus.getDefault().post(PointsEvent(showPoints()))
        if (getUser() != null) {
            userManager.updatePoints(getUser()!!.putPoints(context, showPoints()))
        }
        log("on rewarded")
        // Cap, level-up and encouragement all wait for the count animation to finish. Only a level
        // change plays the unlock animation, on the row reached. Otherwise the remaining-points
        // dialog appears unless an interstitial flow is pending.
        animatePoints(showPoints(), true) {
            // The cap is checked first, so the premium dialog can appear together with a level
            // unlock.
            if (showPoints() >= pointsCap) {
                EventBus.getDefault().post(PointsCapEvent(true))
                showPremiumDialog()
            }
            val nowLevel = levelForPoints(showPoints())
            if (nowLevel > prevLevel) {
                // Rows passed on the way, e.g. row 0 when 10 points win 50, bind again unlocked.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                    ?.notifyItemRangeChanged(prevLevel, nowLevel - 1 - prevLevel)
                unlockLevelAnimation(nowLevel)
            } else if (!interstitialPending) {
                showEncouragement(levelForPoints(showPoints()), false, nextThreshold() - showPoints())
            }
        }
    }

    /**
     * Row level-1 belongs to this level. The chain is raised 3 dp and flipped 180 degrees in 3D
     * after 200 ms, and a typed unlock message starts at 500 ms. At 1200 ms the lock layer fades
     * out over 300 ms, after which the level label tints to blue and the apply button pops in with
     * an overshoot.
     */
    private fun unlockLevelAnimation(level: Int) {
        log("level up -> $level")
        // If the row isn't laid out yet there is nothing to animate; it only scrolls there. It is
        // marked changed first, so even a row kept from an earlier scroll binds again as unlocked
        // from unlockedLevels.
        val holder = layoutManager.findViewByPosition(level - 1) ?: run {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyItemChanged(level - 1)
            layoutManager.scrollToPositionWithOffset(level - 1, 0)
            return
        }
        layoutManager.scrollToPositionWithOffset(level - 1, 0)


        val layer = holder.findViewById<View>(R.id.config_privilege_layer)
        val chainView = layer.findViewById<View>(R.id.lock_chain)
        // dip2px converts -3 dp to pixels for the screen density, lifting the chain before it
        // rotates.
        chainView.translationY = DisplayUtil.dip2px(context, -3f).toFloat()

        val pivotX = chainView.width / 1.6f
        val pivotY = chainView.height / 2f
        val rotateAnim = Rotate3dAnimation(context, 0f, 180f, pivotX, pivotY, 1f, true).apply {
            fillAfter = true
            startOffset = 200
            duration = 700
        }

        Handler().postDelayed({
            layer.findViewById<AutoTypeTextView>(R.id.lock_message_tv)
                .startTyping(requireContext().getString(R.string.level_x_unlocked, level), null, TypingOption(25), null)
        }, 500)

        chainView.startAnimation(rotateAnim)

        layer.animate().alpha(0f).setDuration(300).setStartDelay(1200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Stops once isInitDone() is true, before requireContext() is reached.
                if (isInitDone()) return
                layer.visibility = View.GONE

                val levelText = holder.findViewById<TextView>(R.id.config_privilege_level)
                // The label colour is animated with ArgbEvaluator so the channels blend smoothly,
                // rather than jumping between the two values.
                val animator = ValueAnimator.ofObject(ArgbEvaluator(), -1, requireContext().resources.getColor(R.color.blue))
                    .apply {
                        duration = 300
                        addUpdateListener { valueAnimator -> levelText.setTextColor(valueAnimator.animatedValue as Int) }
                    }
                animator.start()

                val applyButton = holder.findViewById<View>(R.id.btn_apply).apply {
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                    visibility = View.VISIBLE
                }
                applyButton.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setInterpolator(OvershootInterpolator()).setDuration(350).start()
            }
        }).start()
    }

    /**
     * Resource ids for one privilege row. A 0 in any of the three list fields hides that line.
     */
    private class LevelItem(
        val level: Int,
        val description: Int,
        val firstItem: Int,
        val secondItem: Int,
        val thirdItem: Int,
        val image: Int,
        val buttonText: Int
    )

    /**
     * Opens the host activity with this fragment and puts the from tag in its arguments.
     * onViewCreated reads the tag back under the same "from" key.
     */
    companion object Launcher {
        fun launch(context: Context, from: String) {
            val bundle = Bundle()
            bundle.putString("from", from)


            EarnPointActivity.start(context, EarnPointsFragment::class.java, bundle, 1048592)
        }
    }
}
