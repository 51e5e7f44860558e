/*
 * Maps ad slot type constants to ad unit IDs and remote-config values. getAdId takes IDs only from
 * string resources in the China build. In other builds it reads a remote string under a key
 * suffixed with the build suffix, and falls back to string resources when that string is empty.
 * resolveAdSlot and isAdEnabled map a type to a remote key and read an int or a boolean from it.
 * Each call creates its own RemoteConfigManager.
 */
package com.ss.berris.ads

import android.content.Context
import app.ids.RemoteConfigManager
import com.ss.berris.impl.BuildHelper
import com.ss.common.R
import com.ss.common.Logger

class AdIdConfig {

    /**
     * The constants are the slot type ids that getAdId, resolveAdSlot and isAdEnabled switch on;
     * requestLimit (100) is also matched as a type in getAdId.
     */
    companion object AdIdProvider {
        const val typePremium: Int = 1
        const val typeHomeBanner: Int = 2
        const val typeInterstitial: Int = 3
        const val typeRewardVideo: Int = 4
        private const val unusedLevel: Int = 1
        const val typeX: Int = 6
        const val typeFeedWallpaper: Int = 7
        const val typeWindow: Int = 8
        const val typeFeedOnEnter: Int = 9
        const val typeBannerSecondary: Int = 10
        const val typePremiumTertiary: Int = 11
        const val typeAppDrawer: Int = 12
        const val typePremiumAlt: Int = 13
        const val typeAppOpen: Int = 14
        const val typeRewardAlt: Int = 15
        const val typeBannerAlt: Int = 16
        val versionCode: Int = 2
        const val requestLimit: Int = 100
        // view mode of a banner shown where no remote mode applies (0: wraps its content)
        const val defaultMode: Int = 0

        /**
         * The pro or regular resource is chosen by BuildHelper.isPro; getExitBannerId below
         * follows the same rule.
         */
        private fun getRewardVideoId(context: Context): String {
            return if (BuildHelper.isPro()) context.getString(R.string.ad_id_reward_video_pro) else context.getString(
                R.string.ad_id_reward_video
            )
        }

        private fun getExitBannerId(context: Context): String {
            return if (BuildHelper.isPro()) context.getString(R.string.ad_id_exit_banner_pro) else context.getString(
                R.string.ad_id_exit_banner
            )
        }

        /**
         * The resource may hold several IDs separated by ";". In a non-pro build where the remote
         * flag is off, the last segment is dropped: "a;b;c" becomes "a;b", "a;" becomes "a", and
         * an ID with no ";" is kept unchanged. Pro builds always return the full pro string.
         */
        private fun getGoPremiumId(context: Context): String {
            var id =
                if (BuildHelper.isPro()) context.getString(R.string.ad_id_go_premium_pro) else context.getString(
                    R.string.ad_id_go_premium
                )

            if (!BuildHelper.isPro() && !RemoteConfigManager().getBoolean(RemoteConfigManager.adEnabledGoPremiumV2)) {
                if (id.split(";").size >= 2) {
                    id = id.substring(0, id.lastIndexOf(";"))
                }
            }

            return id
        }

        /**
         * Types that have no entry read the empty key, and the result is whatever getInt returns
         * for that key.
         */
        fun resolveAdSlot(type: Int): Int {
            val remote = RemoteConfigManager()
            val key = when (type) {
                typePremium -> RemoteConfigManager.displayEarnPointsDialog
                typeInterstitial -> RemoteConfigManager.adGapGoPremium
                typeWindow -> RemoteConfigManager.windowAdEnabled
                typeFeedOnEnter -> RemoteConfigManager.onEnterToAd
                typeBannerSecondary, typeBannerAlt -> RemoteConfigManager.adGapOnResume
                typePremiumTertiary -> RemoteConfigManager.adGapArisOnResume
                typePremiumAlt -> RemoteConfigManager.adGapExitInterstitial
                typeAppOpen -> RemoteConfigManager.widgetFreeMethodMax
                else -> ""
            }
            return remote.getInt(key)
        }

        /**
         * Returns an empty string for any type that has no entry on the path taken. A remote value
         * takes priority over the resource fallback only outside the China build.
         */
        fun getAdId(context: Context, type: Int): String {
            // Only string resources are used here and there is no remote lookup; several types
            // share the same resource.
            if (BuildHelper.isChina()) {
                val id = when (type) {
                    typePremium -> context.getString(R.string.ad_id_go_premium_cn)
                    typeInterstitial -> context.getString(R.string.ad_id_go_premium_cn)
                    typeBannerSecondary -> context.getString(R.string.ad_id_go_premium_cn)
                    typeHomeBanner -> context.getString(R.string.ad_id_home_banner_cn)
                    typeRewardVideo -> context.getString(R.string.ad_id_reward_interstitial)
                    typeX -> context.getString(R.string.ad_id_reward_video_cn)
                    requestLimit -> context.getString(R.string.ad_id_x)
                    typeFeedWallpaper -> context.getString(R.string.ad_id_feed_wallpaper_cn)
                    typeWindow -> context.getString(R.string.ad_id_feed_notification_cn)
                    typeFeedOnEnter -> context.getString(R.string.ad_id_feed_on_enter_cn)
                    typePremiumTertiary -> context.getString(R.string.ad_id_go_premium_cn)
                    typePremiumAlt -> context.getString(R.string.ad_id_go_premium_cn)
                    typeAppDrawer -> context.getString(R.string.ad_id_go_premium_cn)
                    typeAppOpen -> context.getString(R.string.ad_id_feed_on_enter_cn)
                    typeBannerAlt -> context.getString(R.string.ad_id_go_premium_cn)
                    else -> ""
                }
                return id
            } else {
                // The remote key is the mapped name plus "_" plus the build suffix; for a mapped
                // name K and suffix S, the lookup is "K_S".
                val suffix = BuildHelper.getSuffix(context)
                val remote = RemoteConfigManager()
                val fallbackKey = when (type) {
                    typePremium -> RemoteConfigManager.wppAppPkgName
                    typeInterstitial -> RemoteConfigManager.adIdGoPremium
                    typeBannerSecondary -> RemoteConfigManager.wppAppPkgName
                    typeHomeBanner -> RemoteConfigManager.showBootLog
                    typeRewardVideo -> RemoteConfigManager.adIdHomeBanner
                    typeX -> RemoteConfigManager.adIdRewardInterstitial
                    requestLimit -> RemoteConfigManager.showTiredOfVideosInterval
                    typeFeedWallpaper -> RemoteConfigManager.adIdRewardVideo2
                    typeWindow -> RemoteConfigManager.adIdExitBanner2
                    typeFeedOnEnter -> RemoteConfigManager.profileNotRequiredUseDefault
                    typePremiumTertiary -> RemoteConfigManager.wppAppPkgName
                    typePremiumAlt -> RemoteConfigManager.wppAppPkgName
                    typeAppDrawer -> RemoteConfigManager.adIdFeedOnEnter
                    typeRewardAlt -> RemoteConfigManager.applyThemeFreeMax
                    typeAppOpen -> RemoteConfigManager.adEnabledAppDrawer2
                    typeBannerAlt -> RemoteConfigManager.wppAppPkgName
                    else -> null
                }
                // unknown types look up an empty key, without the suffix
                var id = remote.getString(if (fallbackKey == null) "" else "${fallbackKey}_$suffix")

                // Computed and logged on every non-China call, even when the remote ID makes it
                // unnecessary.
                val goPremiumId = getGoPremiumId(context)
                Logger.d("AdType", "goPremiumId: $goPremiumId")

                // The resource fallback runs only when the remote lookup gave an empty string; the
                // go-premium types then take the value prepared above.
                if (id.isEmpty()) {
                    id = when (type) {
                        typePremium -> goPremiumId
                        typeInterstitial -> goPremiumId
                        typeBannerSecondary -> goPremiumId
                        typeHomeBanner -> context.getString(R.string.ad_id_home_banner)
                        typeRewardVideo -> context.getString(R.string.ad_id_reward_interstitial)
                        typeX -> getRewardVideoId(context)
                        requestLimit -> context.getString(R.string.ad_id_x)
                        typeFeedWallpaper -> context.getString(R.string.ad_id_feed_wallpaper)
                        typeWindow -> context.getString(R.string.ad_id_window)
                        typeFeedOnEnter -> context.getString(R.string.ad_id_feed_on_enter)
                        typePremiumTertiary -> goPremiumId
                        typePremiumAlt -> goPremiumId
                        typeAppDrawer -> getExitBannerId(context)
                        typeAppOpen -> context.getString(R.string.ad_id_app_drawer)
                        typeRewardAlt -> context.getString(R.string.ad_id_app_open)
                        typeBannerAlt -> goPremiumId
                        else -> ""
                    }
                }

                return id
            }
        }

        /**
         * Types without an entry read the boolean stored under the empty key, so the outcome for
         * such types depends on that remote value.
         */
        fun isAdEnabled(type: Int): Boolean {
            val remote = RemoteConfigManager()
            val key = when (type) {
                typePremium -> RemoteConfigManager.adEnabledResumeArisPage
                typeInterstitial -> RemoteConfigManager.adIdWallpaperFeed
                typeBannerSecondary -> RemoteConfigManager.adIdOnResume
                typePremiumTertiary -> RemoteConfigManager.adEnabledOnResume
                typeAppDrawer -> RemoteConfigManager.adEnabledExitInterstitial
                typePremiumAlt -> RemoteConfigManager.adEnabledExitBanner2
                typeRewardAlt -> RemoteConfigManager.adIdAppOpen
                typeAppOpen -> RemoteConfigManager.adGapAppDrawer
                typeBannerAlt -> RemoteConfigManager.itAdHasBaseEcpm
                typeWindow -> RemoteConfigManager.adIdWindow
                else -> ""
            }
            return remote.getBoolean(key)
        }
    }
}
