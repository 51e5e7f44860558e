/*
 * Shows a three-column grid of themes that mixes rows stored in the local database with pages
 * fetched from a remote query service, and routes a tapped theme through a free, purchase or
 * reward path before applying it and closing the activity. onViewCreated reads its arguments and
 * snapshots the new-theme ids, then wires pull-to-refresh and load-more. It fills the first page
 * from the database and may then refresh from the server. Refresh asks the server for items newer
 * than the first shown item and prepends them, while load-more pages the database below the last
 * shown item and only goes to the server when that page is empty. The adapter's first and last
 * items are the shared cursor state for every paging path.
 */
package com.ss.berris.themes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.RemoteConfigManager
import billing.PurchaseDialog
import billing.PurchaseManager
import com.activeandroid.query.Select
import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.berris.BillingManager
import com.ss.berris.impl.BuildHelper
import com.ss.berris.impl.PrefsManager
import com.ss.berris.market.CampaignHelper
import com.ss.berris.store.RewardDialog
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.ThemeAdapterBase
import com.ss.berris.store.ThemeStoreUtils
import com.ss.common.WrapImageLoader
import com.ss.common.ui.BaseFragment
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import java.util.TreeSet

class ThemeStoreFragment : BaseFragment() {

    private lateinit var preferences: PrefsManager
    private lateinit var configs: InternalConfigs
    /**
     * Ids flagged as new, read once per view creation; the adapter shows the tag for these ids on
     * ordinary builds.
     */
    private lateinit var newThemeIds: List<String>
    /**
     * When true, server queries go to the "cThemes" collection instead of "Theme2".
     */
    private var testServer = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        testServer = arguments?.getBoolean("isTestServer", false) ?: false

        preferences = PrefsManager(requireContext())
        configs = InternalConfigs(requireContext())

        // The list is captured before the stored value is cleared, so tags still show in this view
        // but not the next time the store opens.
        newThemeIds = configs.newThemes.split(";")
        configs.clearNewThemes()

        setupCampaign()


        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { loadThemes(true) }

        view.findViewById<RecyclerView>(R.id.app_theme_rv).addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                // A 6dp offset in pixels: the full value on top and half on each side, so two
                // neighbouring cells are 6dp apart.
                private val offset = DisplayUtil.dip2px(requireContext(), 6f)

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = offset.toInt()
                    outRect.left = (offset / 2).toInt()
                    outRect.right = (offset / 2).toInt()
                }
            }
        )
        view.findViewById<RecyclerView>(R.id.app_theme_rv).layoutManager = GridLayoutManager(requireContext(), 3)
        view.findViewById<RecyclerView>(R.id.app_theme_rv).adapter = themeAdapter
        view.findViewById<RecyclerView>(R.id.app_theme_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem can yield null for a stale position; onThemeSelected returns early on
                // null.
                this@ThemeStoreFragment.onThemeSelected(themeAdapter.getItem(position))
            }
        })

        // The local first page must be in the adapter before load-more and the stale check run,
        // because both take their cursor times from the adapter's items.
        populateAdapter()
        enableLoadMore()

        loadThemesIfStale()
    }

    private fun setupCampaign() {
        CampaignHelper(requireActivity(), preferences, null)
            .showCampaign(
                requireActivity(),
                RemoteConfigManager.interstitialGoPremium,
                requireView().findViewById<CardView>(R.id.campaign_cardview),
                true,
                "store",
                {
                    requireView().findViewById<LinearLayout>(R.id.campaign_group).visibility = View.VISIBLE
                },
                {}
            )
    }

    /**
     * Twenty items per page, used as the limit for both database and server queries.
     */
    private fun pageSize() = 20

    private fun loadThemesIfStale() {
        // With themes stored locally, reload only once the configured number of minutes has passed
        if (Select().from(Theme2::class.java).exists()) {
            val last = preferences.lastThemesCheckTime
            // Whole minutes since the stored check time; for example, a check 90,500 ms ago gives
            // 1.
            val minutes = (System.currentTimeMillis() - last) / 1000 / 60

            val interval = RemoteConfigManager().getInt(RemoteConfigManager.numberToLuckyDraw)

            log("should load: $minutes, $interval")
            // Example: 30 minutes elapsed against an interval of 60 returns without a network
            // call; 60 or more goes on to reload.
            if (minutes < interval) return
            log("load themes")
        } else {
            log("no themes. load themes")
        }

        // A programmatic reload does not show the spinner by itself, so it is switched on here and
        // cleared in the query callback.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        loadThemes(true)
    }

    private fun populateAdapter() {
        val local = loadLocalThemes()
        themeAdapter.addData(local)
    }

    private fun loadLocalThemes(): List<Theme2> {
        val count = themeAdapter.data.size
        // Local paging uses lastUpdateTime of the last shown item as its cursor; with nothing shown it starts
        // from the current time, so the first page holds the newest stored themes.
        val last: Long = if (count <= 0) System.currentTimeMillis() else themeAdapter.data[count - 1].lastUpdateTime
        // The condition is strictly less than the cursor, so a stored item whose lastUpdateTime
        // equals the last shown item's time is not returned. Rows are also limited to this app's
        // package key.
        return Select()
            .from(Theme2::class.java)
            .where("lastUpdateTime < ? and packageName = ?", last, ThemePackageHelper.helper.getPackageKey(requireContext().packageName))
            .limit(pageSize())
            .orderBy("lastUpdateTime DESC")
            .execute()
    }

    private fun loadThemes(fromTop: Boolean) {
        log("loadThemesFromServer: $fromTop")
        // Refresh always goes to the server; only load-more tries the database first.
        if (fromTop) {
            loadFromServer(true, themeAdapter) {
                it.equalTo("cPackageName", ThemePackageHelper.helper.getPackageKey(requireContext().packageName))
            }
            return
        }

        val local = loadLocalThemes()
        log("load from local: ${local.size}")
        // A non-empty local page is appended and the server is not queried for this round.
        if (local.isNotEmpty()) {
            addThemes(local, fromTop, themeAdapter)
            return
        }

        loadFromServer(false, themeAdapter) {
            it.equalTo("cPackageName", ThemePackageHelper.helper.getPackageKey(requireContext().packageName))
        }
    }

    // fromTop fetches themes newer than the first item, otherwise older than the last one
    private fun loadFromServer(fromTop: Boolean, adapter: BaseQuickAdapter<Theme2, *>, queryListener: (ISQuery) -> ISQuery) {
        if (isInvalid()) return
        if (fromTop) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        }

        if (!fromTop) {
            // Server paging is off unless the language-dependent flag is true. When it is off,
            // loadMoreEnd stops further load-more calls.
            if (!RemoteConfigManager().getBooleanByLanguage(requireContext(), "load_more_enabled", false)) {
                log("load more disabled")
                adapter.loadMoreEnd()
                return
            }
        }

        // With an empty adapter the cursor is 0, so a refresh asks for everything newer than the
        // epoch, capped at one page.
        val lastTime = getEdgeThemeTime(adapter, fromTop)
        log("loadFromServer: ${Date(lastTime)}, $fromTop")

        val query = if (fromTop) {
            SaasFactory.getQuery(requireContext(), if (testServer) "cThemes" else "Theme2")
                .greaterThan("updatedAt", Date(lastTime))
                .orderByDescending("updatedAt")
                .limit(pageSize())
        } else {
            SaasFactory.getQuery(requireContext(), if (testServer) "cThemes" else "Theme2")
                .lessThan("updatedAt", Date(lastTime))
                .orderByDescending("updatedAt")
                .limit(pageSize())
        }
        // Logged as "store_r" for refresh and "store_m" for load-more.
        StoreAnalytics.analytics.track(requireContext(), "store_${if (fromTop) "r" else "m"}")
        // The listener adds the package-key filter and must return the query it received or one
        // derived from it.
        queryListener.invoke(query)
            .find(object : IFoundCallback {
                override fun found(list: MutableList<ISObject>?) {
                    // The answer can arrive after the view is gone, so every view access here is
                    // guarded by this check.
                    if (isInvalid()) return
                    if (fromTop) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }

                    if (list.isNullOrEmpty()) {
                        log("not found")
                        if (!fromTop) {
                            adapter.loadMoreEnd()
                        }
                        return
                    }

                    log("found: ${list.size}")
                    // New items are collected in a TreeSet, so their order and any duplicates
                    // follow Theme2's own comparison.
                    val fetchedData = TreeSet<Theme2>()
                    list.forEach {
                        log("has next")
                        val item = Theme2(it)
                        if (!item.isValid()) {
                            log("not valid: ${item.themeId}")
                            return@forEach
                        }
                        // Matching uses Theme2 equality. Known items are merged in place and
                        // rebound with setData, but they are not added to fetchedData.
                        if (adapter.data.contains(item)) {
                            log("update: ${item.themeId}")
                            val i = adapter.data.indexOf(item)
                            val existing = adapter.data[i]
                            existing.update(item)
                            adapter.setData(i, existing)
                        } else {
                            // Saving new items lets later local paging in loadLocalThemes find
                            // them without a network call.
                            item.save()
                            log("save: ${item.themeId}")
                            fetchedData.add(item)
                        }
                    }
                    // If every fetched item was already shown, the set is empty: a refresh then
                    // prepends nothing, and a load-more calls loadMoreEnd.
                    addThemes(fetchedData, fromTop, adapter)
                }

                override fun onFailed() {
                    log("failed")
                    if (isInvalid()) return
                    // A failed load-more ends paging, while a failed refresh only hides the
                    // spinner.
                    if (!fromTop) {
                        adapter.loadMoreEnd()
                    } else {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }
                }
            })
    }

    private fun onThemeSelected(item: Theme2?) {
        if (item == null) {
            log("item is null")
            return
        }

        // The selection is recorded before canApply, so it is logged even for themes that cannot
        // be applied.
        ThemeStoreUtils.helper.recordSelection(requireContext(), item.themeId.toString())
        if (ThemeManager.manager.canApply(requireContext(), item)) {
            showThemeAction(item)
        }
    }

    private fun addThemes(data: Collection<Theme2>, fromTop: Boolean, adapter: BaseQuickAdapter<Theme2, *>) {
        log("size: ${data.size}")
        if (fromTop) {
            // New items go to the top and the grid scrolls there so they are visible.
            adapter.addData(0, data)
            val rv = requireView().findViewById<RecyclerView>(R.id.app_theme_rv)
            rv.layoutManager?.scrollToPosition(0)
        } else {
            adapter.addData(data)
            // An empty page ends paging; otherwise the adapter may ask for more again.
            if (data.isEmpty()) adapter.loadMoreEnd()
            else adapter.loadMoreComplete()
        }
    }

    private fun getEdgeThemeTime(adapter: BaseQuickAdapter<Theme2, *>, fromTop: Boolean): Long {
        if (adapter.data.isEmpty()) return 0
        // Refresh uses the first item as its cursor and load-more uses the last.
        return if (fromTop) adapter.data[0].lastUpdateTime else adapter.data[adapter.data.size - 1].lastUpdateTime
    }

    private fun enableLoadMore() {
        log("enableLoadMore")
        themeAdapter.setEnableLoadMore(true)
        // Called by the adapter when the grid nears its end; it always follows the load-more path.
        themeAdapter.setOnLoadMoreListener({
            log("load more")
            loadThemes(false)
        }, requireView().findViewById(R.id.app_theme_rv))
    }

    /**
     * Built when the fragment is constructed. convert reads newThemeIds, which onViewCreated sets
     * before this adapter is attached.
     */
    private val themeAdapter = object : ThemeAdapterBase() {
        init {
            // Only one item type, 0, is registered.
            addItemType(0, R.layout.item_theme)
        }

        override fun convert(helper: BaseViewHolder, item: Theme2) {

            val imageView = helper.getView<ImageView>(R.id.screenshot)

            // On these builds the tag is always shown and carries the theme id as its text.
            if (BuildHelper.isOddVersion() || BuildHelper.isDoger()) {
                // On these builds the tag does not depend on newThemeIds at all.
                helper.setVisible(R.id.new_theme_tag, true).setText(R.id.new_theme_tag, item.themeId.toString())
            } else {
                helper.setVisible(R.id.new_theme_tag, newThemeIds.contains(item.themeId.toString()))
            }
            val loadString: String = item.thumbnail()

            log("convert -> ${helper.adapterPosition}, $loadString")

            // The placeholder stays visible until the thumbnail loads.
            WrapImageLoader.getInstance().displayImage(
                loadString,
                R.drawable.theme_placeholder,
                imageView
            )
        }
    }

    private fun showThemeAction(item: Theme2) {
        // Free themes are applied at once, with no purchase or reward step.
        if (ThemeManager.manager.isFreeTheme(requireContext(), item)) {
            applyThemeAndFinish(item)
            return
        }

        // The cast requires this fragment to be hosted by a StoreFragment; any other parent
        // throws.
        val parent = parentFragment as StoreFragment
        val count = parent.getThemeCount()
        // While the parent is still loading, or its count is 50 or more, the theme is applied with
        // no gate.
        if (!parent.isLoadingThemes() && count < 50) {
            val value = RemoteConfigManager().getInt(RemoteConfigManager.showQuitDialog)
            // Example: value 0 always buys; value 1 buys at count 0 but shows the reward dialog at
            // count 3; any other value shows the reward dialog.
            if (value == 0 || (value == 1 && count <= 0)) {
                applyPaidTheme(item)
            } else {
                applyThemeViaConfig(item)
            }
        } else {
            applyThemeAndFinish(item)
        }
    }

    private fun applyThemeViaConfig(item: Theme2) {
        RewardDialog(requireActivity(), "themes", item.previewImage(), false).setOnResult { ep ->
            log("ep -> $ep")
            // The theme is applied only on APPLIED; any other status leaves the store open.
            if (ep == IConfigBridge.Status.APPLIED) applyThemeAndFinish(item)
        }
    }

    private fun applyPaidTheme(item: Theme2) {
        PurchaseManager.startPurchase(requireActivity(), "applyTheme") {
            // A purchase or points earned applies the theme; any other result opens the purchase
            // dialog instead.
            if (it == BillingManager.PurchaseResult.PURCHASED || it == BillingManager.PurchaseResult.EARN_POINTS) {
                applyThemeAndFinish(item)
            } else {
                PurchaseDialog(requireActivity(), "applyTheme", PurchaseDialog.PurchaseDialogUtils.getDialogStyle()).show()
            }
        }
    }

    private fun applyThemeAndFinish(item: Theme2) {
        // Applies the theme and then finishes the host activity. If the activity is already null,
        // the finish is skipped.
        ThemeManager.manager.apply(requireContext(), item)
        activity?.finish()
    }
}
