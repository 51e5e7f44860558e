package com.ss.berris.profile

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aris.launcher.hacker2.R
import com.ss.berris.impl.PrefsManager
import com.ss.berris.store.ThemeStoreUtils
import com.ss.common.ui.BaseFragment
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

/**
 * What the profile page shows: the signed-in user, the theme launchers installed and six badges
 * (home screen, premium, VIP, collector of 2 and of 5 themes, share).
 */
abstract class BaseProfileFragment : BaseFragment() {
    private var installedThemes: List<ResolveInfo> = emptyList()

    /** What the user has bought. */
    inner class PurchaseStatus {
        private val prefs = PrefsManager(requireContext())

        fun hasPurchasedPremium() = prefs.isPremiumUser()

        fun hasVip() = prefs.isPremiumVip()
    }

    fun purchaseStatus() = PurchaseStatus()

    fun getInstalledThemes() = installedThemes

    fun userInfo(): UserInfo? = UserManager(context).user

    /** Invitations still to be rewarded. */
    fun inviteCount() = PrefsManager(requireContext()).getInvitationCounting()

    fun hasHomeBadge(): Boolean {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return requireContext().packageManager.resolveActivity(home, 0)?.activityInfo?.packageName == requireContext().packageName
    }

    fun hasPremiumBadge() = purchaseStatus().hasPurchasedPremium()

    fun hasVipBadge() = purchaseStatus().hasVip()

    fun hasCollectorBadge1() = installedThemes.size >= 2

    fun hasCollectorBadge2() = installedThemes.size >= 5

    fun hasShareBadge() = PrefsManager(requireContext()).hasShared()

    fun isBadgeUnlocked(has: Boolean) = has

    /** Counts the badges unlocked; subclasses show them (all, or only the collector badges for a theme count). */
    open fun refreshBadges(themeCount: Int? = null): Int {
        return listOf(hasHomeBadge(), hasPremiumBadge(), hasVipBadge(), hasCollectorBadge1(), hasCollectorBadge2(),
                hasShareBadge()).count { isBadgeUnlocked(it) }
    }

    open fun populateInstalledThemes(list: List<ResolveInfo>) {
        installedThemes = list
    }

    abstract fun onUserInfoLoaded(user: UserInfo)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateInstalledThemes(ThemeStoreUtils.helper.getInstalledThemes(requireContext()))
        userInfo()?.let {
            view.findViewById<TextView>(R.id.profile_name)?.text = it.nickName
            onUserInfoLoaded(it)
        }
    }
}
