/*
 * Runs a launcher's sliding-up app drawer: onSystemReady finds the panel and drawer views, wires
 * the drawer buttons, loads the apps sorted by first letter into a RecyclerView and builds a
 * letter side bar over the same order. A banner slot at the top of the drawer picks one of several
 * banners (set default home, ad or campaign, rate us) by comparing each banner's display count
 * with its allowed maximum, and it picks again on resume and on collapse. goSetDefaultHomeApp arms
 * a flag that the next onResume consumes, either reporting success to a stored callback or showing
 * a retry dialog. Icons load on one worker thread and are posted back through a handler, and
 * install events patch the list and rebuild the side bar.
 */
package com.ss.arison

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.guide.overlay.TutorialOverlay
import com.guide.overlay.shape.Circle
import com.guide.overlay.target.HighlightTarget
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.a3is.SetHomeHintActivity
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.IDialog
import com.ss.berris.ThemeBundleHelper
import com.ss.berris.ads.AdIdConfig
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.HomeSettings
import com.ss.berris.impl.BuildFlags
import com.ss.common.Logger
import com.ss.common.ads.AdManager
import com.ss.common.ads.BannerAd
import app.ids.RemoteConfigManager
import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.WebsiteUtil
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Most view fields stay null until onSystemReady runs; several later methods dereference them with
 * !!, so they must only run after that point.
 */
abstract class BaseAppDrawerLauncher : BaseThemePreviewLauncher(), HomeDefaultSettable, ITutorial {
    /**
     * Single worker thread, so icon loads run one at a time in the order rows are bound; shut down
     * in onDestroy.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Read and written only inside executor tasks, so the single worker thread is its only user.
     */
    val iconCache: HashMap<String, Drawable> = HashMap()
    /**
     * Created with no looper argument, so it posts to the thread that built the activity; bindItem
     * uses it to touch views back on that thread.
     */
    val handler = Handler()

    /**
     * First adapter index of each letter section, filled afresh by setupSideBar (again on each
     * install change) and read by the side bar.
     */
    private val letterPositions: HashMap<String, Int> = HashMap()

    /**
     * Banner ids; each is appended to RemoteConfigManager.admobTimeoutMs to form the campaign key
     * whose counts decide availability, e.g. id 1 gives admobTimeoutMs + "1".
     */
    private var setHomeBanner = 0
    private var rateUsBanner = 1
    private var feedbackBanner = 2
    private var campaignBanner = 3
    private var adCampaignBanner = 4

    /**
     * Set true when a feed ad load starts and false only in the load callbacks; blocks overlapping
     * loads.
     */
    private var feedAdLoading = false
    private var feedAdShown = false
    private var feedAd: BannerAd? = null

    /**
     * When true, the back key hides the info layout before touching the panel.
     */
    private var infoLayoutShown = false

    private var slidingPanel: SlidingUpPanelLayout? = null
    private var infoLayout: View? = null
    private var inflater: LayoutInflater? = null
    private var drawer: View? = null
    private var appRecycler: RecyclerView? = null
    private var menuAppGroup: ViewGroup? = null

    /**
     * One placement id used for the enabled check, the ad unit id and every tracker log.
     */
    private var adPlacementId: Int = AdIdConfig.typeAppOpen

    private var rateUsPending = false

    /**
     * Counts consumed set-home returns in onResume; the first logs prefix 0, later ones 1.
     */
    private var homeSetCount: Int = 0

    /**
     * Armed by goSetDefaultHomeApp and the retry dialog; onResume clears it and checks the home
     * state once.
     */
    private var waitingHomeSetting = false
    private var pendingKey = ""
    private var homeCallback: (Boolean) -> Unit = { }

    /**
     * Computed in onInitCreate; when true, the long-tap tutorial is skipped.
     */
    private var multipleLaunchers = false

    /**
     * -1 until changeDrawerBanner picks a banner; its id builds the campaign key in
     * showDrawerTutorial, the rate-us click and BannerCancelListener.
     */
    private var currentBanner = -1

    private var dragLayer: View? = null
    private var dragIcon: ImageView? = null

    /**
     * Its data is set by setupRecycler and then edited in place by onAppInstallChange.
     */
    private val appAdapter = object : BaseQuickAdapter<Pipe, BaseViewHolder>(R.layout.item_drawer) {

        private fun bindItem(helper: BaseViewHolder, item: Pipe) {
            helper.setText(R.id.drawer_label, item.displayName)

            // icons are loaded off the main thread and cached by executable
            executor.execute {
                // On a cache miss the drawable is read on the worker thread; later binds of the
                // same executable reuse the stored drawable.
                var app: Drawable? = iconCache[item.executable]
                if (app == null) {
                    app = item.iconDrawable
                    iconCache[item.executable] = app
                }
                // Copies the var into a val so the posted lambda captures one fixed drawable.
                val icon = app

                handler.post {
                    helper.setImageDrawable(R.id.drawer_icon, icon)
                }
            }
        }

        override fun convert(helper: BaseViewHolder, pipe: Pipe) {
            bindItem(helper, pipe)
        }
    }

    /**
     * Queries activities answering the custom "com.ss.aris.start" action in the default category;
     * more than one match counts as multiple launchers.
     */
    private fun detectMultipleLaunchers(): Boolean {
        val intent = Intent("com.ss.aris.start")
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        val resolveInfo = that.packageManager.queryIntentActivities(intent, 0)
        return resolveInfo.size > 1
    }

    /**
     * Returns silently while drawer is null; ends by choosing the first banner.
     */
    private fun bindViews() {
        val drawerView = drawer ?: return
        infoLayout = drawerView.findViewById(R.id.drawer_info_layout)
        menuAppGroup = infoLayout!!.findViewById(R.id.menu_app_group)

        drawer!!.findViewById<View>(R.id.btn_themes).setOnClickListener {
            TerminalHelper.go(that, 2, 1048592)
        }

        drawer!!.findViewById<View>(R.id.btn_wallpaper).setOnClickListener {
            val intent = Intent(Intent.ACTION_SET_WALLPAPER)
            val chooser = Intent.createChooser(intent, "Select Wallpaper")
            that.startActivity(chooser)
        }

        drawer!!.findViewById<View>(R.id.btn_setting).setOnClickListener {
            TerminalHelper.go(that, null, 1, ThemeBundleHelper().buildThemeBundle(that, this, packageName), 1048592)
        }

        changeDrawerBanner()
    }

    /**
     * Runs each time the panel reaches EXPANDED: records a display for the banner currently in the
     * slot, then shows the long-tap tutorial once.
     */
    private fun showDrawerTutorial() {
        Analytics.logEvent(that, "drawer", "show")

        if (currentBanner != -1) {

            // Only rate-us and set-home have names; any other banner logs an empty key, e.g.
            // trackEvent("", "show") gives "T6__show".
            trackEvent(if (currentBanner == rateUsBanner) "RateUs" else if (currentBanner == setHomeBanner) "banner" else "", "show")

            val campaignKey = RemoteConfigManager.admobTimeoutMs + currentBanner.toString()

            logMessage("banner update: $currentBanner")

            configurations.updateCampaignLastDisplayTime(campaignKey)
        }

        // The first visible row is the target; with an empty list getChildAt(0) is null, so no
        // overlay is shown and nothing else happens.
        if (!multipleLaunchers && configurations.isFirstTimeUsing("long_tap_to_add")) {
            val firstRow = appRecycler!!.getChildAt(0)
            val icon = firstRow?.findViewById<View>(R.id.drawer_icon)

            if (icon != null) {
                // The highlight circle's diameter equals the icon's width.
                val diameter = icon.width.toFloat()
                val target = HighlightTarget.Builder(that)
                        .setPoint(icon)
                        .setShape(Circle(diameter))
                        .setTitle(getString(R.string.tutorial_long_tap_title))
                        .setDescription(Html.fromHtml(getString(R.string.tutorial_long_tap_content)))
                        .build()

                TutorialOverlay.with(that)
                        .setOverlayColor(R.color.background)
                        .setDuration(200L)
                        .setAnimation(DecelerateInterpolator(2f))
                        .setTargets(arrayOf(target))
                        .setClosedOnTouchedOutside(true)
                        .start()
            }
        }
    }

    /**
     * Shown from onResume when the home state is not 1 after a try. The positive button re-arms
     * waitingHomeSetting so the next resume checks again; negative or cancel reports false to
     * homeCallback.
     */
    private fun showSetHomeDialog() {
        val dialog = (that as IDialog).createDialog()

        dialog.setContentView(R.layout.dialog_set_default_home_guide)
        dialog.show()

        dialog.findViewById<TextView>(R.id.message1)
                .text = Html.fromHtml(that.getString(R.string.default_home_app_message1, that.getString(R.string.app_name)))

        dialog.findViewById<TextView>(R.id.message2)
                .text = Html.fromHtml(that.getString(R.string.default_home_app_message2, that.getString(R.string.app_name)))

        dialog.findViewById<View>(R.id.btn_positive)
                .setOnClickListener {
                    // Logs under the pendingKey set by goSetDefaultHomeApp, e.g.
                    // "T6_setH_banner_try2".
                    trackEvent(pendingKey, "try2")
                    showSetHomeHint(false)

                    waitingHomeSetting = true

                    dialog.dismiss()
                }

        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener {
            homeCallback(false)
            dialog.dismiss()
        }

        dialog.setOnCancelListener { homeCallback(false) }
    }

    /**
     * Opens this package's store details page through WebsiteUtil.
     */
    private fun rateOnStore() {
        WebsiteUtil.start(that, "https://play.google.com/store/apps/details?id=${that.packageName}")
    }

    /**
     * The recycler and side bar get the same sorted list, so the letter positions from
     * setupSideBar index the adapter's rows.
     */
    private fun populateApps() {
        val drawerView = drawer ?: return
        val progressBar = drawerView.findViewById<View>(R.id.progressBar)
        progressBar.visibility = View.GONE

        var sortedApps = loadSortedApps()

        appRecycler = drawer!!.findViewById(R.id.app_drawer)

        setupRecycler(appRecycler!!, sortedApps)
        setupSideBar(appRecycler!!, sortedApps)
    }

    /**
     * Flattens key and value into one event name, e.g. ("setH_banner", "click") logs
     * "T6_setH_banner_click".
     */
    fun trackEvent(key: String, value: String) {
        Analytics.logEvent(that, "T6_${key}_$value")
    }

    /**
     * Returning from the set-home flow, state 1 counts as success and calls homeCallback(true);
     * any other state shows the retry dialog. The first check with state 1 logs "<key>_0_1".
     */
    override fun onResume() {
        super.onResume()
        if (waitingHomeSetting) {
            waitingHomeSetting = false

            val homeState = HomeSettings(that).homeState()
            logMessage("settingHomeApp: $homeState")

            trackEvent(pendingKey, "${if (homeSetCount != 0) 1 else 0}_$homeState")

            if (homeState == 1) {
                homeCallback(true)
            } else {
                showSetHomeDialog()
            }

            ++homeSetCount
        }

        // fire = true keeps both ad/campaign branches of changeDrawerBanner from replacing the
        // slot unless the panel is EXPANDED.
        changeDrawerBanner(fire = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets queued icon tasks finish but accepts no new ones.
        executor.shutdown()
    }

    /**
     * Needs infoLayout from bindViews.
     */
    private fun hideInfoLayout() {
        infoLayoutShown = false
        infoLayout!!.visibility = View.GONE
    }

    /**
     * Order matters: drawer must be assigned before bindViews and populateApps, since both return
     * early when it is null.
     */
    override fun onSystemReady() {
        super.onSystemReady()

        rateUsPending = !BuildFlags.isHideAds() && configurations.isFirstTimeWith("rate_us")

        inflater = LayoutInflater.from(that)
        slidingPanel = findViewById(R.id.slidingUpPanel)
        slidingPanel?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // Maps the slide offset to a black overlay alpha clamped to 0..255: offset 0.5
                // gives 100 and a fully open panel (1.0) gives 200.
                val alpha = Math.max(0, Math.min(255, (slideOffset * 200).toInt()))
                try {
                    drawer?.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                } catch (e: Exception) {
                    drawer?.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // Collapsing brings back the keyboard and refreshes the banner; expanding runs the
            // banner bookkeeping and tutorial.
            override fun onPanelStateChanged(panel: View?, previousState: PanelState?, newState: PanelState?) {
                if (newState == PanelState.COLLAPSED) {
                    showInputMethod(true)
                    onPanelCollapsed()
                } else if (newState == PanelState.EXPANDED) {
                    showDrawerTutorial()
                }
            }
        })
        drawer = findViewById(R.id.drawer)

        dragLayer = findViewById(R.id.drag_layer)
        dragIcon = findViewById(R.id.drag_icon)

        bindViews()
        populateApps()
    }

    /**
     * Builds a popup menu from R.menu.menu_app_popup, anchored to the long-pressed row, with icons
     * forced visible.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun showAppMenu(position: Int, v: View, e: MotionEvent) {
        val menuBuilder = MenuBuilder(that)
        val inflater = MenuInflater(that)
        inflater.inflate(R.menu.menu_app_popup, menuBuilder)
        val popup = MenuPopupHelper(that, menuBuilder, v)
        popup.setForceShowIcon(true)
        menuBuilder.setCallback(object : MenuBuilder.Callback {
            override fun onMenuModeChange(menu: MenuBuilder) {

            }

            override fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem): Boolean {
                // The app is looked up by the row position captured at long-press.
                val pipe = appAdapter.data[position]
                when (item.itemId) {
                    R.id.add -> {
                        // Acts only when canAddAppToFolder returns true and either the first-time
                        // flag is set or the build is debug; this branch's own code then only
                        // hides the panel and shows a tutorial in dock launchers.
                        if (canAddAppToFolder(pipe) && (configurations.isFirstTimeUsing("add_app_to_folder") || BuildFlags.isDebug())) {

                            if (this@BaseAppDrawerLauncher is BaseDockLauncher) {
                                slidingPanel?.setPanelState(PanelState.HIDDEN)
                                // The 500 ms delay lets the panel hide before the dock view is
                                // looked up and highlighted.
                                Handler().postDelayed({
                                    val v = this@BaseAppDrawerLauncher.findDockAppView()
                                    if (v != null) {
                                        val diameter = v.width.toFloat()
                                        val target = HighlightTarget.Builder(that)
                                                .setPoint(v)
                                                .setShape(Circle(diameter))
                                                .setTitle(getString(R.string.tutorial_app_added))
                                                .setDescription(Html.fromHtml(getString(R.string.tutorial_app_added_content)))
                                                .build()

                                        TutorialOverlay.with(that)
                                                .setOverlayColor(R.color.background)
                                                .setDuration(200L)
                                                .setAnimation(DecelerateInterpolator(2f))
                                                .setTargets(arrayOf(target))
                                                .setClosedOnTouchedOutside(true)
                                                .start()
                                    }
                                }, 500)
                            }

                        }

                    }
                    R.id.uninstall -> {
                        // Uninstall and info both identify the app by its executable.
                        AppManager.uninstall(that, pipe.executable)
                    }

                    R.id.info -> {
                        AppManager.info(that, pipe.executable)
                    }
                }
                // Every item counts as handled, including ids matched by no branch.
                return true
            }
        })

        popup.show()
    }

    /**
     * Picks the first available banner in a fixed order: set home (only when this app is not the
     * default home), ad campaign, rate us, then a fallback campaign. With fire true and the panel
     * not expanded, the ad campaign branch is skipped, so rate us may win; if it is unavailable
     * too, the last branch only logs and the slot keeps its old content.
     */
    private fun changeDrawerBanner(fire: Boolean = false) {
        if (drawer == null) return
        logAds("change banner: $fire")

        val adView = drawer!!.findViewById<ViewGroup>(R.id.drawer_banner)
        // Made visible first; the ad path hides it again until an ad arrives.
        adView.visibility = View.VISIBLE

        if (!isDefaultHomeApp() && isBannerAvailable(setHomeBanner)) {
            currentBanner = setHomeBanner

            val setHome = LayoutInflater.from(that).inflate(R.layout.drawer_banner_set_home, adView, false)
            setHome.findViewById<View>(R.id.btn_positive).setOnClickListener {
                // Key "banner" makes pendingKey "setH_banner"; the callback ignores the result.
                goSetDefaultHomeApp("banner") { }
            }
            setHome.findViewById<View>(R.id.btn_negative).setOnClickListener(BannerCancelListener(adView))

            adView.removeAllViews()
            adView.addView(setHome)
        } else if (isBannerAvailable(adCampaignBanner) && !(fire && slidingPanel?.panelState != PanelState.EXPANDED)) {
            currentBanner = adCampaignBanner
            adView.removeAllViews()

            // An enabled placement tries a feed ad and falls back to the campaign on error;
            // otherwise the campaign is shown at once.
            if (AdIdConfig.isAdEnabled(adPlacementId)) {
                showCampaignBanner(adView)
            } else {
                logMessage("not enabled, display campaign")
                showCampaignBannerFor(adView)
            }
        } else if (isBannerAvailable(rateUsBanner)) {
            currentBanner = rateUsBanner

            val rateUs = LayoutInflater.from(that).inflate(R.layout.drawer_banner_rate_us, adView, false)
            rateUs.findViewById<View>(R.id.btn_positive).setOnClickListener {
                Analytics.logEvent(that, "RateUs", "perfect")
                rateOnStore()

                adView.removeAllViews()

                val campaignKey = RemoteConfigManager.admobTimeoutMs + currentBanner.toString()
                logMessage("banner update: $currentBanner")

                // Records a display time of 100 under the key of the banner showing at click time.
                configurations.updateCampaignLastDisplayTime(campaignKey, 100)
            }

            rateUs.findViewById<View>(R.id.btn_negative).setOnClickListener {
                Analytics.logEvent(that, "RateUs", "bad")
                WebsiteUtil.sendEmail(that, "feedback@mail.example", "Aris feedback", "")

                adView.removeAllViews()
                // Clears the "tutorial_rate_us" flag but records no display, so this click does
                // not change whether rate us is offered.
                configurations.clearFirstTimeWith("tutorial_rate_us")
            }

            adView.removeAllViews()
            adView.addView(rateUs)
        } else {
            if (!(fire && slidingPanel?.panelState != PanelState.EXPANDED)) {
                currentBanner = campaignBanner

                adView.removeAllViews()

                if (AdIdConfig.isAdEnabled(adPlacementId)) {
                    showCampaignBanner(adView)
                } else {
                    logMessage("not enabled, display campaign")
                    showCampaignBannerFor(adView)
                }
            }

            logMessage("banner = $currentBanner")
        }
    }

    /**
     * Needs `that` to implement ICampaignBridge; the shown/failed callbacks toggle the slot's
     * visibility, and without the bridge the slot is hidden.
     */
    private fun showCampaignBannerFor(adView: ViewGroup) {
        if (that is ICampaignBridge) {
            (that as ICampaignBridge).displayCampaign(adView, RemoteConfigManager.campaignVipFailed, "drawer", DrawerCampaignShown(adView), DrawerCampaignFailed(adView))
        } else {
            adView.visibility = View.GONE
        }
    }

    /**
     * Sections are taken in first-seen order from the sorted list, so they come out ascending,
     * with "*" before "A". For apps keyed *, A, A, C the positions are *→0, A→1, C→3.
     */
    private fun setupSideBar(recycler: RecyclerView, sortedApps: MutableList<Pipe>) {
        val sideBar = drawer!!.findViewById<QuickSideBarView>(R.id.quickSideBarView)
        val barTips = drawer!!.findViewById<QuickSideBarTipsView>(R.id.quickSideBarTipsView)

        val sections = ArrayList<String>()
        // Rebuilt from scratch, so a letter whose last app was removed disappears.
        letterPositions.clear()
        sortedApps.forEachIndexed { index, pipe ->
            val section = letterKeyOf(pipe)

            if (!letterPositions.containsKey(section)) {
                sections.add(section)
                letterPositions[section] = index
            }
        }
        sideBar.setLetters(sections)

        sideBar.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {

            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                barTips.setText(letter, position, y)
                //有此key则获取位置并滚动到该位置
                if (letterPositions.containsKey(letter)) {
                    // Puts the section's first row at the top; the cast relies on the
                    // LinearLayoutManager set in setupRecycler.
                    val pos = letterPositions[letter] ?: 0
                    (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
                }
            }

            override fun onLetterTouching(touching: Boolean) {
                //可以自己加入动画效果渐显渐隐
                barTips.visibility = if (touching) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun logAds(msg: String) {
        Logger.d("AppDrawerAds", msg)
    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY and compares package names; any activity
     * from another package yields false.
     */
    fun isDefaultHomeApp(): Boolean {
        val pm = that.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val home = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName

        Logger.d("HOME_INTENT_PKG", home)
        return that.packageName == home
    }

    /**
     * Starts the hint only when HomeSettings hintMode is 1; hide is true from goSetDefaultHomeApp
     * and false from the retry dialog.
     */
    private fun showSetHomeHint(hide: Boolean) {
        if (HomeSettings(that).hintMode() == 1) {
            SetHomeHintActivity.start(that, hide)
        }
    }

    /**
     * A tap runs the app's pipe and a long press opens the app menu; the touch listener is added
     * on every call.
     */
    private fun setupRecycler(view: RecyclerView, list: List<Pipe>) {
        appAdapter.setNewData(list)
        view.adapter = appAdapter

        view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        view.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int, ev: MotionEvent) {
                showAppMenu(position, view, ev)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val pipe = appAdapter.getItem(position)
                pipe?.startExecution()
            }
        })
    }

    /**
     * Available while the display count is below the maximum for the key: max 3 with 3 shown gives
     * false, and max 0 means never.
     */
    private fun isBannerAvailable(id: Int): Boolean {
        val campaignKey = RemoteConfigManager.admobTimeoutMs + id.toString()
        val counter = campaignDisplayCounter().getMaxDisplayTimes(campaignKey)
        val current = configurations.getCampaignDisplayTimes(campaignKey)

        logMessage("isBannerAvailable: $id, $counter, $current")

        return counter > current
    }

    /**
     * Inserts a new app at its letter position and removes anything not flagged as added, then
     * recomputes section positions.
     */
    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        val flag = event.flag
        val app = event.app

        if (flag == AppInstallChangeEvent.FLAG_ADDED) {
            val section = letterKeyOf(app)
            // after the last app whose letter sorts at or before the new app's, as loadSortedApps orders them
            var position = appAdapter.data.indexOfFirst { letterKeyOf(it) > section }
            // No key sorts after the new one, e.g. a "Z" app, so it is appended.
            if (position < 0) position = appAdapter.data.size

            appAdapter.addData(position, app)
        } else {
            appAdapter.remove(app)
        }
        // Sections start at other indices now, and one may be new or gone: the side bar is set up again.
        appRecycler?.let { setupSideBar(it, appAdapter.data) }
    }

    /**
     * Sorts the list from the base pipe with id 2 in place by letter key only; sortWith is stable,
     * so apps with the same letter keep their source order.
     */
    private fun loadSortedApps(): MutableList<Pipe> {
        val application = pipeManager.getBasePipeById(2) as ApplicationPipe
        var sortedApps = application.all

        sortedApps.sortWith(Comparator { lhs, rhs ->
            val lp = letterKeyOf(lhs)
            val rp = letterKeyOf(rhs)
            return@Comparator lp.compareTo(rp)
        })

        return sortedApps
    }

    /**
     * Uses searchableName, then displayName, then "*" when both are empty, and keeps the
     * uppercased first character: "maps" gives "M", "7zip" gives "*". A character whose uppercase
     * is longer, such as ß giving "SS", keeps that whole string, which still sorts inside A..Z.
     */
    private fun letterKeyOf(it: Pipe): String {
        var section = it.searchableName.toString()
        if (section.isEmpty()) {
            section = it.displayName
        }
        if (section.isEmpty()) {
            section = "*"

        } else {
            section = "" + section[0].toString().uppercase()
            if (section < "A" || "Z" < section) {
                section = "*"
            }
        }
        return section
    }

    fun hasMultipleLaunchers(): Boolean {
        return multipleLaunchers
    }

    /**
     * fire is false here, so the ad branches may fill the slot even though the panel is collapsed.
     */
    private fun onPanelCollapsed() {
        logMessage("collapsed. change banner")
        changeDrawerBanner()
    }

    /**
     * Opposite of the collapse path, which shows the keyboard again.
     */
    override fun expandDrawer() {
        slidingPanel?.setPanelState(PanelState.EXPANDED)
        hideInputMethod(true)
    }

    /**
     * Key "banner" sets pendingKey "setH_banner" and logs "T6_setH_banner_click"; the new callback
     * replaces any earlier one, and the next onResume checks the home state.
     */
    override fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit) {
        pendingKey = "setH_$key"

        trackEvent(pendingKey, "click")
        waitingHomeSetting = true
        homeCallback = then
        showSetHomeHint(true)
    }

    /**
     * Closes the info layout first, then hides an expanded panel (to HIDDEN, not COLLAPSED), and
     * only then defers to the base class.
     */
    override fun onBackKeyPressed(): Boolean {
        if (infoLayoutShown) {
            hideInfoLayout()
            return true
        }

        return if (slidingPanel?.panelState == PanelState.EXPANDED) {
            slidingPanel?.setPanelState(PanelState.HIDDEN)
            true
        } else super.onBackKeyPressed()
    }

    override fun onInitCreate() {
        super.onInitCreate()
        multipleLaunchers = detectMultipleLaunchers()
    }

    /**
     * Hides the slot until a result arrives; a loaded ad is logged as shown and placed in the
     * slot, and a null ad falls back to the campaign. The destroyed check stops views from being
     * touched after the activity is gone.
     */
    private fun showCampaignBanner(adView: ViewGroup) {

        adView.visibility = View.GONE
        showFeedAdIfNeeded { ad ->
            if (destroyed) return@showFeedAdIfNeeded

            if (ad == null) {
                logMessage("failed, display campaign")
                showCampaignBannerFor(adView)
            } else {
                adView.visibility = View.VISIBLE
                adTracker().logShown(adPlacementId)
                feedAdShown = true
                logAds("do display: $adPlacementId")

                val admobAdView = ad.createView(that, RemoteConfigManager().getInt(RemoteConfigManager.adIdAppDrawer))
                adView.removeAllViews()
                adView.addView(admobAdView)
            }
        }
    }

    private fun showFeedAdIfNeeded(callback: (BannerAd?) -> Unit) {
        // While a load is running, when loading is blocked, or when AdManager has no ad, callback is
        // never called and the banner stays hidden.
        if (feedAdLoading) {
            return
        }

        if (isAdLoadingBlocked()) return

        // Set before any request so that a second banner refresh during the load returns early at
        // the check above.
        feedAdLoading = true

        adTracker().logRequest(adPlacementId)

        logAds("loadFeedAd $adPlacementId")
        // Resets the shown state for this load.
        feedAdShown = false
        feedAd = null
        adTracker().logLoad(adPlacementId)
        val ad = AdManager.get()
        if (ad != null) {
            logAds("init")
            // init and setAdCallback come before loadAd so the listener is in place when the load
            // reports back.
            ad.init(that, AdIdConfig.getAdId(that, adPlacementId))
            ad.setAdCallback(object : BannerAd.Listener {
                override fun onAdLoaded(ad: BannerAd?) {
                    feedAdLoading = false
                    logAds("onAdLoaded:" + ad?.describe())
                    adTracker().logLoaded(adPlacementId)
                    // A load callback with a null ad does not call callback.
                    if (ad != null) {
                        callback(ad)
                    }
                }

                override fun onError(ad: BannerAd?, error: String?) {
                    feedAdLoading = false
                    // Passing null makes showCampaignBanner fall back to the campaign.
                    callback(null)
                    logAds("onError:$error")
                    adTracker().logError(adPlacementId, error ?: "NULL")
                }

            })

            ad.loadAd()
        } else {
            logAds("null")
        }
    }

    /**
     * Passed to displayCampaign as the success callback; reveals the slot.
     */
    private inner class DrawerCampaignShown(private val adView: ViewGroup) : () -> Unit {
        override fun invoke() {
            adView.visibility = View.VISIBLE
        }
    }

    /**
     * Passed to displayCampaign as the failure callback; hides the slot.
     */
    private inner class DrawerCampaignFailed(private val adView: ViewGroup) : () -> Unit {
        override fun invoke() {
            adView.visibility = View.GONE
        }
    }

    /**
     * Dismisses whichever banner is showing by recording -1 under the current banner's key, then
     * empties the slot while leaving it visible.
     */
    private inner class BannerCancelListener(private val adView: ViewGroup) : View.OnClickListener {

        override fun onClick(v: View?) {
            Analytics.logEvent(that, "banner", "hidden")

            val campaignKey = RemoteConfigManager.admobTimeoutMs + currentBanner.toString()

            logMessage("banner update: $currentBanner")

            configurations.updateCampaignLastDisplayTime(campaignKey, -1)
            adView.removeAllViews()
        }

    }
}
