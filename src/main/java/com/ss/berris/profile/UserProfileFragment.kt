/*
 * Builds the user profile screen: it inflates the layout, wires the share, sign-out and
 * theme-store buttons, fills the usage counters and binds a row of badges whose icons switch
 * between color and gray drawables. Tapping a badge opens a dialog first, and the badge's action
 * runs only when the dialog button is pressed; both steps are logged. A BillingManager is created
 * in onViewCreated and follows onPause/onResume, and the premium and VIP badges start a purchase
 * flow through it when the user lacks that purchase. Installed themes arrive through
 * populateInstalledThemes, which rebuilds the theme list and refreshes the collector badges.
 */
package com.ss.berris.profile

import android.app.Dialog
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import billing.BillingManager
import billing.PurchaseDialog
import billing.PurchaseManager
import com.aris.launcher.hacker2.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.analytics.Analytics
import com.ss.berris.launch.LaunchHelper
import com.ss.berris.launch.ThemeLauncher
import com.ss.berris.BillingManager.PurchaseResult
import com.ss.berris.store.StoreFragment
import com.ss.bitmap.NameCardGenerator
import com.ss.common.share.bitmap.BitmapShareBuilder
import app.ids.RemoteConfigManager
import dimension.DimensionHelper
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus

/**
 * 用户资料页面
 */
class UserProfileFragment : BaseProfileFragment() {

    /**
     * Assigned in onViewCreated, so onPause, onResume and showPurchaseDialog rely on the view
     * having been created first; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingManager: BillingManager

    /**
     * The button dismisses the dialog before running action, so an action that opens another
     * dialog or screen does not leave this dialog on top of it.
     */
    private fun showBadgeDialog(
            @DrawableRes icon: Int,
            @StringRes desc: Int,
            action: () -> Unit) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_badge)
        dialog.findViewById<TextView>(R.id.badge_text).setText(desc)
        dialog.findViewById<ImageView>(R.id.badge_icon).setImageResource(icon)
        dialog.findViewById<View>(R.id.badge_button).setOnClickListener {
            dialog.dismiss()
            action()
        }
        dialog.show()
    }

    /**
     * The view's tag, cast to String, labels both analytics events; "show" is logged on every tap,
     * while "click" is logged only when the dialog button is pressed.
     */
    private fun bindBadgeClick(
            itemView: View,
            @DrawableRes icon: Int,
            @StringRes desc: Int,
            action: () -> Unit) {
        itemView.setOnClickListener {
            Analytics.logEvent(context, "Badge", "show", itemView.tag as String)
            showBadgeDialog(icon, desc) {
                Analytics.logEvent(context, "Badge", "click", itemView.tag as String)
                action()
            }
        }
    }

    /**
     * Passes the bitmap and target package to BitmapShareBuilder with an empty listener, so the
     * outcome of the share is not acted on here.
     */
    private fun shareBitmap(pkg: String?, bitmap: Bitmap) {
        BitmapShareBuilder(context, pkg)
                .image(bitmap)
                .listener { }
                .share()
    }

    /**
     * The customization count is the number of entries from getInstalledThemes(), and launches and
     * categories come from ExecutionStatistics; requireView means this works only while the view
     * exists, which is why it runs from onViewCreated.
     */
    private fun updateStatistics() {
        // populate statistics
        requireView().findViewById<TextView>(R.id.value_customization_tv).text =
                getInstalledThemes().size.toString()
        val statistics = ExecutionStatistics.getInstance(context)
        // launches
        requireView().findViewById<TextView>(R.id.value_launches_tv).text =
                statistics.launches().toString()
        // categories
        requireView().findViewById<TextView>(R.id.value_launch_cat_tv).text =
                statistics.category().toString()
    }

    /**
     * Binds six badges. Binding does not depend on unlock state, so a gray badge still shows its
     * dialog and runs its action.
     */
    private fun bindBadges() {
        val homeBadge = requireView().findViewById<ImageView>(R.id.badge_home)
        bindBadgeClick(homeBadge, R.drawable.badge_home, R.string.badge_desc_home) {
            LaunchHelper(context).openHome()
        }
        val premiumBadge = requireView().findViewById<ImageView>(R.id.badge_premium)
        bindBadgeClick(premiumBadge, R.drawable.badge_premium,
                R.string.badge_desc_premium) {
            // Only a user without premium gets the purchase dialog; for a premium user, closing
            // the badge dialog does nothing more.
            when (purchaseStatus().hasPurchasedPremium()) {
                true -> Unit
                false -> showPurchaseDialog()
            }
        }
        val vipBadge = requireView().findViewById<ImageView>(R.id.badge_vip)
        bindBadgeClick(vipBadge, R.drawable.badge_vip, R.string.badge_desc_vip) {
            when (purchaseStatus().hasVip()) {
                true -> Unit
                false -> showPurchaseDialog()
            }
        }
        val collectorBadge1 = requireView().findViewById<ImageView>(R.id.badge_collector_1)
        bindBadgeClick(collectorBadge1, R.drawable.badge_collector_1,
                R.string.badge_desc_collector_1) {
            // Both collector badges open the theme store for this app's own package name;
            // context!! throws if the fragment is detached when the button is pressed.
            StoreFragment.openThemeStore(context!!, context!!.packageName)
        }
        val collectorBadge2 = requireView().findViewById<ImageView>(R.id.badge_collector_2)
        bindBadgeClick(collectorBadge2, R.drawable.badge_collector_2,
                R.string.badge_desc_collector_2) {
            StoreFragment.openThemeStore(context!!, context!!.packageName)
        }
        val shareBadge = requireView().findViewById<ImageView>(R.id.badge_share)
        // the share badge only shows its dialog
        bindBadgeClick(shareBadge, R.drawable.badge_share,
                R.string.badge_desc_share) {}
    }

    /**
     * Calls the base version and returns its count unchanged; this override only swaps icons. A
     * non-null themeCount, as sent from populateInstalledThemes, updates just the two collector
     * badges. The no-argument call from onResume takes the else branch and updates home, premium,
     * VIP and share. The count's value is not read here, since unlocking comes from
     * hasCollectorBadge1/2.
     */
    override fun refreshBadges(themeCount: Int?): Int {
        val badgeCount = super.refreshBadges(themeCount)
        if (themeCount != null) {
            // The colored drawable is used when isBadgeUnlocked returns true and the gray one
            // otherwise; every badge below repeats this pattern.
            requireView().findViewById<ImageView>(R.id.badge_collector_1).setImageResource(
                    when (isBadgeUnlocked(hasCollectorBadge1())) {
                        true -> R.drawable.badge_collector_1
                        false -> R.drawable.badge_collector_1_gray
                    }
            )
            requireView().findViewById<ImageView>(R.id.badge_collector_2).setImageResource(
                    when (isBadgeUnlocked(hasCollectorBadge2())) {
                        true -> R.drawable.badge_collector_2
                        false -> R.drawable.badge_collector_2_gray
                    }
            )
        } else {
            requireView().findViewById<ImageView>(R.id.badge_home).setImageResource(
                    when (isBadgeUnlocked(hasHomeBadge())) {
                        true -> R.drawable.badge_home
                        false -> R.drawable.badge_home_gray
                    }
            )
            requireView().findViewById<ImageView>(R.id.badge_premium).setImageResource(
                    when (isBadgeUnlocked(hasPremiumBadge())) {
                        true -> R.drawable.badge_premium
                        false -> R.drawable.badge_premium_gray
                    }
            )
            requireView().findViewById<ImageView>(R.id.badge_vip).setImageResource(
                    when (isBadgeUnlocked(hasVipBadge())) {
                        true -> R.drawable.badge_vip
                        false -> R.drawable.badge_vip_gray
                    }
            )
            requireView().findViewById<ImageView>(R.id.badge_share).setImageResource(
                    when (isBadgeUnlocked(hasShareBadge())) {
                        true -> R.drawable.badge_share
                        false -> R.drawable.badge_share_gray
                    }
            )
        }
        return badgeCount
    }

    /**
     * Results EARN_POINTS and PURCHASED end the flow. Any other result shows a fallback
     * PurchaseDialog, but only when the remote config flag displaySetDefaultHomeDialog is true.
     * activity!! throws if the fragment is detached.
     */
    fun showPurchaseDialog() {
        PurchaseManager(activity!!, billingManager, "config")
                .onResult {
                    when (it) {
                        PurchaseResult.EARN_POINTS,
                        PurchaseResult.PURCHASED -> Unit
                        else -> {
                            if (RemoteConfigManager().getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog)) {
                            PurchaseDialog(activity!!, "config",
                                    PurchaseDialog.PurchaseDialogUtils.getDialogStyle())
                                    .show()
                            }
                        }
                    }

                }
                .show()
    }

    /**
     * Base handling and the collector-badge refresh come first, then the list is rebuilt.
     */
    override fun populateInstalledThemes(list: List<ResolveInfo>) {
        super.populateInstalledThemes(list)
        refreshBadges(list.size)
        // installed themes
        val pm = context!!.packageManager
        val installedThemesView = requireView().findViewById<LinearLayout>(
                R.id.installed_themes_group)
        // Clearing first keeps repeated calls from stacking duplicate rows.
        installedThemesView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val allThemes = HashMap<String, ResolveInfo>()
        list.forEach {
            val pkg = it.activityInfo.packageName
            allThemes[pkg] = it
            // attachToRoot is false so the row takes its layout params from the group but is added
            // only by the explicit addView below; one row is added per ResolveInfo, including
            // repeats.
            val view = inflater.inflate(
                    R.layout.item_installed_aris_theme, installedThemesView, false)
            // name
            val appName = view.findViewById<TextView>(R.id.app_name)
            // The label and icon are loaded through the PackageManager from the theme's activity
            // info.
            appName.text = it.activityInfo.loadLabel(pm)
            // icon
            val appIcon = view.findViewById<ImageView>(R.id.app_icon)
            val icon = it.activityInfo.loadIcon(pm)
            appName.setTextColor(Color.WHITE)
            appIcon.setImageDrawable(icon)
            // event
            view.setOnClickListener {
                // pkg is captured for each iteration, so every row resolves and launches the URL
                // of its own theme.
                val url = DimensionHelper.getThemeUrl(context, pkg)
                ThemeLauncher.launch(context, url)
            }
            installedThemesView.addView(view)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Only inflates; all wiring happens in onViewCreated, once requireView() is available.
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
        // Keeps the billing client in step with the fragment lifecycle.
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()

        // Refreshes the non-collector badges with a null count, so returning from a purchase or
        // from the store updates the premium and VIP icons.
        refreshBadges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // more menu
        val more = requireView().findViewById<ImageView>(R.id.btn_more)
        // The more-menu button is hidden on this screen.
        more.visibility = View.GONE
        // share
        val share = requireView().findViewById<TextView>(R.id.btn_share)
        share.setOnClickListener {
            // Each missing user field falls back to an empty string, so a card can be generated
            // even when userInfo() is null.
            val name = userInfo()?.nickName ?: ""
            val picUrl = userInfo()?.profilePic ?: ""
            val inviteRemain = inviteCount()
            val id = userInfo()?.invitationCode ?: ""
            NameCardGenerator
                    .loadQrCard(requireContext(), name, picUrl, inviteRemain, id) {
                        // Shares only when the generator hands back a non-null bitmap.
                        it?.let { shareBitmap("", it) }
                    }
        }
        val signOut = requireView().findViewById<TextView>(R.id.btn_sign_out)
        // Signs out, posts UserLoginEvent(null) on the default EventBus so subscribers see the
        // logged-out state, then finishes the host activity.
        signOut.setOnClickListener {
            UserManager(context).signOut()
            EventBus.getDefault().post(UserLoginEvent(null))
            activity?.finish()
        }
        // Created after the listeners and attached to the activity; it has to exist before
        // onResume calls into it.
        billingManager = BillingManager(context)
        billingManager.attachActivity(activity)

        requireView().findViewById<TextView>(R.id.btn_more_themes).setOnClickListener {
            StoreFragment.openThemeStore(context!!, context!!.packageName)
        }

        // populate statistics
        updateStatistics()

        // populate badges
        bindBadges()
    }

    /**
     * Left empty; the share button reads userInfo() when it is tapped instead of relying on this
     * callback.
     */
    override fun onUserInfoLoaded(user: UserInfo) {
    }
}
