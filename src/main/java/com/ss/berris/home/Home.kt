/*
 * Home counts itself into HomeStatus for as long as it lives and otherwise forwards each host
 * request: dialogs to the helpers it inherits (getDialog, showDialog, showViewDialog), campaigns
 * to CampaignHelper, points to RewardDialog, themes to the store, and purchase and account state
 * to billingManager. The only screen it builds itself is the banner-widget picker, which answers
 * through the callback it is given.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.arison.plugins.PluginItem
import com.ss.berris.BillingManager.PurchaseResult
import com.ss.berris.IDialog
import com.ss.berris.ads.BaseAdActivity
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.PluginListAdapter
import com.ss.berris.market.CampaignHelper
import com.ss.berris.store.RewardDialog
import com.ss.berris.store.StoreFragment
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge

/**
 * The device's home screen: BaseHome loads the theme launcher and forwards to it, BaseAdActivity
 * adds the ads; this answers what the launcher asks of its host (dialogs, campaigns, points and
 * themes, the banner widget, purchases).
 */
class Home : BaseAdActivity(), IDialog, ICampaignBridge, IConfigBridge, com.ss.berris.BillingManager {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted only after super.onCreate has run, and onDestroy undoes it, so the count covers
        // a Home between those two calls.
        HomeStatus.onCreated()
    }

    override fun onDestroy() {
        // Uncounted before the parent tears down. HomeStatus stops at zero, so an extra call
        // cannot make the count negative.
        HomeStatus.onDestroyed()
        super.onDestroy()
    }

    override fun createDialog(): Dialog = getDialog()

    override fun createViewDialog(view: View): DialogInterface = showDialog(view)

    override fun createViewDialogWithButton(view: View, negativeText: String, listener: DialogInterface.OnClickListener) =
        showViewDialog(view, negativeText, listener)

    override fun displayCampaign(container: ViewGroup, key: String, from: String, onShown: () -> Unit, onFailed: () -> Unit) {
        // No onClick is given, so nothing extra runs after the link opens. The true argument
        // clears the container first, and from only labels the log line. onFailed runs when there
        // is no campaign, including for premium users.
        CampaignHelper(this, bPref, null).showCampaign(this, key, container, true, from, onShown, onFailed)
    }

    override fun earnPoints(from: String, preview: String, flag: Boolean, then: (IConfigBridge.Status) -> Unit) {
        // The outcome reaches then through the dialog's setOnResult, not through this method's
        // return.
        RewardDialog(this, from, preview, flag).setOnResult(then)
    }

    override fun displayThemes(from: String) {
        Analytics.logEvent(this, "display_themes", from)
        StoreFragment.openThemeStore(this, packageName)
    }

    /** The widgets BottomWidgetFactory builds (the file system, id 0), the current one marked; a tap gives its id. */
    override fun selectBannerWidget(then: (Int) -> Unit) {
        val dialog = getDialog()
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.findViewById<TextView>(R.id.title).setText(R.string.plugins_pick_top_widget)
        dialog.findViewById<View>(R.id.btn_go_premium).visibility = View.GONE
        val adapter = PluginListAdapter(listOf(configurations.topWidgetId.toString()), R.layout.item_plugin_preview)
        adapter.setNewData(listOf(PluginItem(0, R.drawable.widget_filesystem, false)))
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A position with no item is ignored and leaves the dialog open. Otherwise the
                // dialog closes before then runs: tapping the single entry at position 0 closes it
                // and passes id 0.
                val item = adapter.getItem(position) ?: return
                dialog.dismiss()
                then(item.id)
            }
        })
        dialog.show()
    }

    /**
     * Purchases and the premium, login and pending states all come from billingManager. spcb_call
     * receives the PurchaseResult.
     */
    override fun requestPurchase(withSubscription: Boolean, itemCode: String, spcb_call: (PurchaseResult) -> Unit) =
        billingManager.requestPurchase(withSubscription, itemCode, spcb_call)

    override fun isPremium() = billingManager.isPremium()

    override fun isLoggedIn() = billingManager.isLoggedIn()

    override fun hasPendingPurchase() = billingManager.hasPendingPurchase()
}
