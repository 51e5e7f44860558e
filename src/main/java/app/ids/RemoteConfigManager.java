/*
 * Holds the names of remote configuration parameters and reads their values through a
 * FirebaseRemoteConfig object that is created only when first needed. The first read, or a call to
 * initialize, creates that object, installs defaults from an XML resource and starts an
 * asynchronous fetch. The fetched results are activated only if the fetch succeeds, so reads
 * before then return default values or previously activated ones. There are two kinds of read:
 * plain typed getters that rely on the library's own conversion, and ByLanguage getters that try a
 * suffixed key first, then the plain key, then a caller default. The nested Companion returns the
 * key names and hands out one shared manager, created on its first request.
 */
package app.ids;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ss.berris.impl.BuildHelper;
import com.ss.common.R;

/**
 * Provides the keys of remote config values and reads them.
 */
public final class RemoteConfigManager {
    /**
     * Each string below is the exact key looked up in remote config. Renaming a field changes
     * nothing at run time, but editing a string changes which value is read.
     */
    private static final String arisCollections = "aris_collections";
    private static final String tutorialYoutubeLink = "tutorialYoutubeLink";
    private static final String tutorialYoutubeLangs = "tutorialYoutubeLangs";
    private static final String showPremiumOptionOnPurchase = "showPremiumOptionOnPurchase";
    private static final String autoPremiumCount = "autoPremiumCount";
    private static final String showPremiumOptionOnStoreLaunch = "showPremiumOptionOnStoreLaunch";
    private static final String dialogPremiumMsg = "dialogPremiumMsg";
    private static final String dialogPromotionMsg = "dialogPromotionMsg";
    private static final String launchByHomeIntent = "launchByHomeIntent";
    private static final String displayInterstitialAdGap = "displayInterstitialAdGap";
    private static final String displayPremiumSingle = "displayPremiumSingle";
    private static final String goPremiumWithPoints = "goPremiumWithPoints";
    private static final String loginRequiredOnWidget = "loginRequiredOnWidget";
    private static final int optionTwo = 2;
    private static final int optionThree = 3;
    private static final int optionFour = 4;
    private static final String freeUseMethod = "freeUseMethod";
    private static final String showGuide = "showGuide";
    private static final String isTutorialEnabled = "isTutorialEnabled";
    /**
     * The key string is "adGapwInterstitial", with a lowercase w, while the field name has a
     * capital W. Lookups use the string exactly as written, so it must match the key in the
     * fetched values and the defaults character for character.
     */
    private static final String adGapWInterstitial = "adGapwInterstitial";
    private static final String adIdRewardVideo = "adIdRewardVideo";
    private static final String showPremiumOnResumeAd = "showPremiumOnResumeAd";
    private static final String adEnabledGoPremium = "adEnabledGoPremium";
    private static final String adEnabledFeedWallpaper = "adEnabledFeedWallpaper";
    private static final String rewardedVideoWithEcpmFloor = "rewardedVideoWithEcpmFloor";
    private static final String adEnabledHomeBanner = "adEnabledHomeBanner";
    private static final String useEarnPointsDialog = "useEarnPointsDialog";
    private static final String xadGapInMinutes = "xad_gap_in_minutes";
    private static final String xadInitGapInMinutes = "xad_init_gap_in_minutes";
    private static final String xadEnabled = "xad_enabled";
    private static final String xadEnabledOnInit = "xad_enabled_on_init";
    private static final String xadAddExtraInMinutes = "xad_add_extra_in_minutes";
    private static final String tutorialNotification = "tutorial_notification";
    private static final String tutorialChat = "tutorial_chat";
    private static final String tutorialFolder = "tutorial_folder";
    private static final String tutorialContact = "tutorial_contact";
    private static final String tutorialInstantRun = "tutorial_instant_run";
    private static final String goPremiumAd1PlacementOnly = "goPremiumAD1PlacementOnly";
    private static final String campaignTutorial = "campaign_tutorial";
    private static final String adResumeCampaignFirst = "adResumeCampaignFirst";
    private static final String locationViewAlwaysShare = "location_view_always_share";
    private static final String marketingUseDynamicLink = "marketing_use_dynamic_link";
    private static final String nameCardStyle = "name_card_style";
    private static final String idPipeOnStart = "id_pipe_on_start";
    private static final String onEnterAdEnabled2 = "on_enter_ad_enabled2";
    private static final String showPremiumInThemeGap = "show_premium_in_theme_gap";
    private static final String showPremiumInThemeEnabled = "show_premium_in_theme_enabled";
    private static final String displayPipeOnStartOnceFlag = "display_pipe_on_start_once";
    private static final String countToRateUs = "count_to_rate_us";
    private static final String rateUsStyle = "rate_us_style";
    private static final String shouldConsumePoints = "should_consume_points";
    private static final String checkThemesTimeGap = "checkThemesTimeGap";
    private static final String displayAdOnMemoryClean = "displayAdOnMemoryClean";
    private static final String widgetClickAreaAll = "widget_click_area_all";
    private static final String setHomeToUnlockPlugin = "set_home_to_unlock_plugin";
    private static final String lockWidgetOnResume = "lock_widget_on_resume";
    private static final String incrementDownloads = "increment_downloads";
    private static final String adGapArisOnResume2 = "adGapArisOnResume2";
    /**
     * Non-final statics like this one can be reassigned at run time. The Companion getters read
     * the field on every call, so they return the current string, not necessarily the one it
     * started with.
     */
    @SuppressWarnings("CanBeFinal")
    private static String showFreeMethodMax = "show_free_method_max2";
    @SuppressWarnings("CanBeFinal")
    private static String showSetHomeMax = "show_set_home_max2";
    @SuppressWarnings("CanBeFinal")
    private static String showRateUsMax = "show_rate_us_max2";
    @SuppressWarnings("CanBeFinal")
    private static String memoryCleanInterval = "memory_clean_interval";
    private static String testKey = "test";
    private static String displayOriginalPrice = "displayOriginalPrice";
    private static String displayCountDown = "displayCountDown";
    @SuppressWarnings("CanBeFinal")
    public static String goldToPremium = "goldToPremium";
    private static String minsToWatchRewardVideo = "minsToWatchRewardVideo";
    @SuppressWarnings("CanBeFinal")
    private static String goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod";
    @SuppressWarnings("CanBeFinal")
    private static String loginRequiredGoVip = "loginRequiredGoVIP";
    // ads
    public static String adGapGoPremium = "adGapGoPremium";
    public static String adGapOnResume = "adGapOnResume";
    public static String adGapArisOnResume = "adGapArisOnResume";
    public static String adGapExitInterstitial = "adGapExitInterstitial";
    public static String adGapApplyTheme = "adGapApplyTheme";
    private static String forceDisplayWhenNotReady = "forceDisplayWhenNotReady";
    public static String useVideoForRewardOnly = "useVideoForRewardOnly";
    public static String enableLoadRewardOnStart = "enableLoadRewardOnStart";
    public static String showTiredOfVideos = "showTiredOfVideos";
    public static String showTiredOfVideosInterval = "showTiredOfVideosInterval";
    private static String xadId = "xad_id";
    private static String tutorialDefaultHome = "tutorial_default_home";
    // ad freeze gap on resume
    private static String resumeAdFreezeMinute = "resumeAdFreezeMinute";
    public static String showBootLog = "showBootLog";
    public static String adIdHomeBanner = "adIdHomeBanner";
    public static String adIdRewardInterstitial = "adIdRewardInterstitial";
    public static String adIdRewardVideo2 = "adIdRewardVideo2";
    public static String adIdWallpaperFeed = "adIdWallpaperFeed";
    public static String adEnabledOnResume = "adEnabledOnResume";
    public static String adEnabledExitInterstitial = "adEnabledExitInterstitial";
    public static String adEnabledExitBanner2 = "adEnabledExitBanner2";
    public static String adEnabledApplyTheme = "adEnabledApplyTheme";
    private static String goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd";
    private static String shouldDisplayAdOnResume = "shouldDisplayAdOnResume";
    public static String displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog";
    public static String displayEarnPointsDialog = "displayEarnPointsDialog";
    /**
     * Min Gap For Reloading In Ads Window
     */
    public static String adGapWindowReload = "ad_gap_window_reload";
    public static String notificationAdType = "notification_ad_type";
    public static String notificationToAd = "notification_to_ad";
    public static String onEnterToAd = "on_enter_to_ad";
    private static String adGapOnEnter = "ad_gap_on_enter";
    private static String notificationReplyEnabled = "notification_reply_enabled";
    private static String proConfigurable = "pro_configurable";
    private static String freeTrailMin = "free_trail_min";
    public static String hasReceivedRemoteConfig = "has_received_remote_config";
    private static String alwaysReloadInterstitialAd = "always_reload_interstitial_ad";
    public static String shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts";
    public static String alwaysDisplayAdOnEarningPts = "always_display_ad_on_earning_pts";
    public static String showQuitDialog = "show_quit_dialog";
    private static String applyThemeStrategy = "apply_theme_strategy";
    private static String serverWallpaperPrefix = "server_wallpaper_prefix";
    private static String hourToDisplayUnlock = "hour_to_display_unlock";
    private static String tutorialBlogList = "tutorial_blog_list";
    public static String numberToLuckyDraw = "number_to_lucky_draw";
    private static final String serverWallpaperSize = "server_wallpaper_size";
    private static String checkThemesTimeMin = "check_themes_time_min";
    private static String shouldClearNewThemeHint = "shouldClearNewThemeHint";
    private static String displayPushHomeSet = "displayPushHomeSet";
    private static String admobManualTimeout = "admobManualTimeout";
    public static String admobTimeoutMs = "admobTimeoutMS";
    private static String maxDisplayDrawer = "maxDisplayDrawer";
    private static String locationShowSendBtn = "locationShowSendBtn";
    public static String widgetFreeMethodMax = "widget_free_method_max";
    public static String adGapAppDrawer = "adGapAppDrawer";
    public static String adEnabledAppDrawer2 = "adEnabledAppDrawer2";
    public static String adIdAppDrawer = "adIdAppDrawer";
    private static String appDrawerAdType = "app_drawer_ad_type";
    private static String unlockPluginPremium1st = "unlock_plugin_premium_1st";
    private static String setHomeToUnlockPlugin1st = "set_home_to_unlock_plugin_1st";
    private static String showPTutorialOnStart = "show_p_tutorial_on_start";
    private static String alwaysUnlockMemoryWidget = "always_unlock_memory_widget";
    private static String memoryWidgetBling = "memory_widget_bling";
    private static String countToLockWidget = "count_to_lock_widget";
    public static String countToR4p = "count_to_r4p";
    public static String toManyAdsCurrencies = "to_many_ads_currencies";
    public static String goPremiumAfterAdsGap = "go_premium_after_ads_gap";
    private static String gpaaOffset = "gpaa_offset";
    public static String alwaysUseSystemNotification = "always_use_system_notification";
    private static String themeKeyboardLocked = "theme_keyboard_locked2";
    private static String clickWidgetToChange = "click_widget_to_change";
    private static String usePopupNewTheme = "use_popup_new_theme";
    private static String enableApplyThemeFree = "enable_apply_theme_free";
    public static String applyThemeFreeMax = "apply_theme_free_max";
    public static String adIdAppOpen = "adIdAppOpen";
    public static String adEnabledAppOpen = "adEnabledAppOpen";
    private static String adGapAppOpen = "adGapAppOpen";
    public static String wppAppPkgName = "wppAppPkgName";
    public static String adIdGoPremium = "adIdGoPremium";
    public static String adIdOnResume = "adIdOnResume";
    public static String adEnabledResumeArisPage = "adEnabledResumeArisPage";
    public static String adEnabledGoPremiumV2 = "adEnabledGoPremium_v2";
    public static String itAdHasBaseEcpm = "itAdHasBaseEcpm";
    private static String adEnabledConfigTheme = "adEnabledConfigTheme";
    private static String isConfigAvailable = "is_config_available";
    public static String goPremiumAfterResumeAd = "goPremiumAfterResumeAd";
    public static String goPremiumAfterResumeAdGap = "goPremiumAfterResumeAdGap";
    /**
     * This is passed to fetch as the cache expiration, in seconds: 3600 is one hour. A fetch made
     * while the cached values are younger than that is answered from the library's cache rather
     * than the network. It is read only during first-time setup, so changing it afterwards has no
     * effect on an existing manager.
     */
    private static long fetchIntervalSeconds = 3600;
    /**
     * Backing field for getOrCreateInstance. It stays null until the first call, which stores the
     * manager that every later call returns.
     */
    private static RemoteConfigManager instance;
    @SuppressWarnings("WeakerAccess")
    public static final Companion companion = new Companion();

    /**
     * Created on first use by ensureRemoteConfig and kept afterwards. Each read method obtains it
     * through that method, so no read reaches it before its settings and defaults have been
     * applied.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Lazily creates the remote config, applies its defaults and starts a fetch
     * that activates the fetched values once it succeeds.
     */
    private FirebaseRemoteConfig ensureRemoteConfig() {
        // Only the first call on a manager does the setup below, so the fetch runs once per
        // manager instance. Later calls return the stored object without fetching again.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            if (remoteConfig != null) {
                // Default builder settings, applied before the defaults and the fetch are set up.
                remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().build());
            }
            if (remoteConfig != null) {
                // Until a fetched set is activated, these XML defaults answer every read. A key
                // missing from both sources gets the library's static default: an empty string,
                // false or 0.
                remoteConfig.setDefaults(R.xml.remote_config_defaults);
            }
            if (remoteConfig != null) {
                // The fetch is asynchronous and this call returns at once. Reads made right after
                // first creation therefore see defaults or the last activated values, not this
                // fetch's result.
                final Task<Void> task = remoteConfig.fetch(fetchIntervalSeconds);
                if (task != null) {
                    task.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            // Fetched values stay inactive until activateFetched is called. If the
                            // fetch fails, nothing is activated and the active set stays as it
                            // was.
                            if (task.isSuccessful()) {
                                if (remoteConfig != null) {
                                    // Swaps the fetched set in, so reads from this point on return
                                    // the newly fetched values.
                                    remoteConfig.activateFetched();
                                }
                            }
                        }
                    });
                }
            }
        }

        return remoteConfig;
    }

    /**
     * Returns a value as text and never returns null. Both a missing config object and a null from
     * the library give the empty string, so callers can test isEmpty without checking for null.
     */
    public final String getString(String key) {
        String strConfig = "";
        FirebaseRemoteConfig remoteConfig = ensureRemoteConfig();
        if (remoteConfig != null) {
            strConfig = remoteConfig.getString(key);
            if (strConfig == null) {
                strConfig = "";
            }
        }

        return strConfig;
    }

    /**
     * Lets a caller run setup and start the one fetch ahead of the first read, so activated values
     * are more likely to be in place when typed reads begin. It changes nothing once setup has
     * already happened.
     */
    @SuppressWarnings("unused")
    public final void initialize() {
        ensureRemoteConfig();
    }

    // Prefers the value stored under "key_suffix" and falls back to the plain key.
    public final boolean getBooleanByLanguage(Context context, String key, boolean defaultValue) {
        // The suffix is read on every call and joined to the key with an underscore. For key
        // "showGuide" and suffix s, the first lookup is "showGuide_s", then "showGuide".
        String langSuffix = BuildHelper.getSuffix(context);
        FirebaseRemoteConfig remoteConfig = ensureRemoteConfig();

        String strConfig = remoteConfig != null ? remoteConfig.getString(key + "_" + langSuffix) : null;
        strConfig = strConfig != null ? strConfig : "";
        if (strConfig.isEmpty()) {
            // Calling ensureRemoteConfig again returns the same stored object, so rc is the
            // instance already held in remoteConfig.
            FirebaseRemoteConfig rc = ensureRemoteConfig();
            strConfig = rc != null ? rc.getString(key) : null;
            strConfig = strConfig != null ? strConfig : "";
        }

        if (!strConfig.isEmpty()) {
            try {
                return Boolean.parseBoolean(strConfig);
            } catch (Exception ignore) {
            }
        }

        return defaultValue;
    }

    /**
     * Uses the library's own boolean conversion. It returns false when there is no config object
     * or the key is absent from both fetched and default values. Unlike getBooleanByLanguage, it
     * has no caller default and no suffixed lookup.
     */
    public final boolean getBoolean(String key) {
        FirebaseRemoteConfig remoteConfig = ensureRemoteConfig();
        return remoteConfig != null && remoteConfig.getBoolean(key);
    }

    // Prefers the value stored under "key_suffix" and falls back to the plain key.
    public final int getIntByLanguage(Context context, String key, int defaultValue) {
        // Uses the same lookup order as getBooleanByLanguage, then Integer.parseInt. "15" gives
        // 15, while "1.5", " 15" or "abc" throw NumberFormatException, which is caught so
        // defaultValue is returned. Text outside the int range, such as "3000000000", also falls
        // back to defaultValue.
        String langSuffix = BuildHelper.getSuffix(context);
        FirebaseRemoteConfig remoteConfig = ensureRemoteConfig();

        String strConfig = remoteConfig != null ? remoteConfig.getString(key + "_" + langSuffix) : null;
        strConfig = strConfig != null ? strConfig : "";
        if (strConfig.isEmpty()) {
            FirebaseRemoteConfig rc = ensureRemoteConfig();
            strConfig = rc != null ? rc.getString(key) : null;
            strConfig = strConfig != null ? strConfig : "";
        }

        if (!strConfig.isEmpty()) {
            try {
                return Integer.parseInt(strConfig);
            } catch (Exception ignore) {
            }
        }

        return defaultValue;
    }

    /**
     * Reads through getLong and narrows the result to int, which keeps only the low 32 bits. For
     * example, 4294967297 becomes 1 and 3000000000 becomes -1294967296. A missing config object
     * gives 0, and a key absent from both value sets also reads as 0.
     */
    public final int getInt(String key) {
        FirebaseRemoteConfig remoteConfig = ensureRemoteConfig();
        return (remoteConfig != null) ? (int) remoteConfig.getLong(key) : 0;
    }

    /**
     * The String getters here return key names, not config values. A name can be passed to
     * getString, getBoolean, getInt or their ByLanguage forms on the manager from
     * getOrCreateInstance.
     */
    public static final class Companion {
        /**
         * Returns the configVersion field declared further down in the outer class, 1 as
         * initialised. It is a plain number, not a config key.
         */
        public final int getConfigVersion() {
            return configVersion;
        }

        /**
         * Public key fields such as showBootLog can also be read directly; this getter returns the
         * same string.
         */
        public final String getShowBootLog() {
            return showBootLog;
        }

        public final String getAdIdHomeBanner() {
            return adIdHomeBanner;
        }

        /**
         * None of these getters touches remote config, so they can be called before
         * ensureRemoteConfig has ever run.
         */
        public final String getAdIdRewardInterstitial() {
            return adIdRewardInterstitial;
        }

        public final String getAdIdRewardVideo2() {
            return adIdRewardVideo2;
        }

        public final String getAdIdWallpaperFeed() {
            return adIdWallpaperFeed;
        }

        public final String getAdEnabledOnResume() {
            return adEnabledOnResume;
        }

        public final String getAdEnabledExitInterstitial() {
            return adEnabledExitInterstitial;
        }

        public final String getAdEnabledExitBanner2() {
            return adEnabledExitBanner2;
        }

        public final String getAdEnabledApplyTheme() {
            return adEnabledApplyTheme;
        }

        /**
         * Private keys like this one can be reached from outside the class only through their
         * getter.
         */
        public final String getGoPremiumAfterArisPageAd() {
            return goPremiumAfterArisPageAd;
        }

        public final String getShouldDisplayAdOnResume() {
            return shouldDisplayAdOnResume;
        }

        public final String getDisplaySetDefaultHomeDialog() {
            return displaySetDefaultHomeDialog;
        }

        public final String getDisplayEarnPointsDialog() {
            return displayEarnPointsDialog;
        }

        public final String getAdGapGoPremium() {
            return adGapGoPremium;
        }

        public final String getAdGapOnResume() {
            return adGapOnResume;
        }

        public final String getAdGapArisOnResume() {
            return adGapArisOnResume;
        }

        public final String getAdGapExitInterstitial() {
            return adGapExitInterstitial;
        }

        public final String getAdGapApplyTheme() {
            return adGapApplyTheme;
        }

        /**
         * Returns the private key "forceDisplayWhenNotReady". Reading its value still requires a
         * manager read method.
         */
        public final String getForceDisplayWhenNotReady() {
            return forceDisplayWhenNotReady;
        }

        public final String getUseVideoForRewardOnly() {
            return useVideoForRewardOnly;
        }

        public final String getEnableLoadRewardOnStart() {
            return enableLoadRewardOnStart;
        }

        public final String getShowTiredOfVideos() {
            return showTiredOfVideos;
        }

        public final String getShowTiredOfVideosInterval() {
            return showTiredOfVideosInterval;
        }

        public final String getXadId() {
            return xadId;
        }

        public final String getTutorialDefaultHome() {
            return tutorialDefaultHome;
        }

        public final String getResumeAdFreezeMinute() {
            return resumeAdFreezeMinute;
        }

        /**
         * This field and the ones after it are declared below the Companion class. As static
         * members of RemoteConfigManager they are visible here regardless of where they are
         * declared.
         */
        public final String getDisplayLastMinuteDiscount() {
            return displayLastMinuteDiscount;
        }

        /**
         * Returns "campaign_landscape_entered2". The key ends in 2 although the field name does
         * not, so search by the string when matching a key in the defaults.
         */
        public final String getCampaignLandscapeEntered() {
            return campaignLandscapeEntered;
        }

        public final String getCampaignVipFailed() {
            return campaignVipFailed;
        }

        public final String getCampaignAppDrawer() {
            return campaignAppDrawer;
        }

        public final String getInterstitialOnResume() {
            return interstitialOnResume;
        }

        public final String getInterstitialOnResumePro() {
            return interstitialOnResumePro;
        }

        public final String getInterstitialGoPremium() {
            return interstitialGoPremium;
        }

        public final String getCampaignStore() {
            return campaignStore;
        }

        public final String getCampaignConfig() {
            return campaignConfig;
        }

        public final String getCampaignExit() {
            return campaignExit;
        }

        public final String getPipeColors() {
            return pipeColors;
        }

        public final String getWordsInShareLocation() {
            return wordsInShareLocation;
        }

        public final String getShareNameCardRequired() {
            return shareNameCardRequired;
        }

        public final String getShareNameCardProfileMustSet() {
            return shareNameCardProfileMustSet;
        }

        public final String getProfileNotRequiredUseDefault() {
            return profileNotRequiredUseDefault;
        }

        public final String getAdIdFeedOnEnter() {
            return adIdFeedOnEnter;
        }

        public final String getAdIdExitBanner2() {
            return adIdExitBanner2;
        }

        public final String getAdIdWindow() {
            return adIdWindow;
        }

        public final String getWindowAdEnabled() {
            return windowAdEnabled;
        }

        public final String getAdGapWindow() {
            return adGapWindow;
        }

        /**
         * The key this returns is "ad_gap_window_reload", in underscore form; it differs from the
         * camelCase field name.
         */
        public final String getAdGapWindowReload() {
            return adGapWindowReload;
        }

        public final String getNotificationAdType() {
            return notificationAdType;
        }

        public final String getNotificationToAd() {
            return notificationToAd;
        }

        public final String getOnEnterToAd() {
            return onEnterToAd;
        }

        public final String getAdGapOnEnter() {
            return adGapOnEnter;
        }

        public final String getNotificationReplyEnabled() {
            return notificationReplyEnabled;
        }

        public final String getProConfigurable() {
            return proConfigurable;
        }

        public final String getFreeTrailMin() {
            return freeTrailMin;
        }

        /**
         * Returns only the key name "has_received_remote_config". The value stored under it is
         * read by passing this name to one of the manager's getters.
         */
        public final String getHasReceivedRemoteConfig() {
            return hasReceivedRemoteConfig;
        }

        public final String getAlwaysReloadInterstitialAd() {
            return alwaysReloadInterstitialAd;
        }

        public final String getShouldDisplayAdNotEarningPts() {
            return shouldDisplayAdNotEarningPts;
        }

        public final String getAlwaysDisplayAdOnEarningPts() {
            return alwaysDisplayAdOnEarningPts;
        }

        public final String getShowQuitDialog() {
            return showQuitDialog;
        }

        public final String getApplyThemeStrategy() {
            return applyThemeStrategy;
        }

        public final String getServerWallpaperPrefix() {
            return serverWallpaperPrefix;
        }

        public final String getHourToDisplayUnlock() {
            return hourToDisplayUnlock;
        }

        public final String getTutorialBlogList() {
            return tutorialBlogList;
        }

        public final String getNumberToLuckyDraw() {
            return numberToLuckyDraw;
        }

        /**
         * Returns "check_themes_time_min". This is a separate key from the "checkThemesTimeGap"
         * string held in checkThemesTimeGap.
         */
        public final String getCheckThemesTimeMin() {
            return checkThemesTimeMin;
        }

        public final String getShouldClearNewThemeHint() {
            return shouldClearNewThemeHint;
        }

        public final String getDisplayPushHomeSet() {
            return displayPushHomeSet;
        }

        public final String getAdmobManualTimeout() {
            return admobManualTimeout;
        }

        public final String getAdmobTimeoutMs() {
            return admobTimeoutMs;
        }

        public final String getMaxDisplayDrawer() {
            return maxDisplayDrawer;
        }

        public final String getLocationShowSendBtn() {
            return locationShowSendBtn;
        }

        public final String getWidgetFreeMethodMax() {
            return widgetFreeMethodMax;
        }

        public final String getAdGapAppDrawer() {
            return adGapAppDrawer;
        }

        public final String getAdEnabledAppDrawer2() {
            return adEnabledAppDrawer2;
        }

        public final String getAdIdAppDrawer() {
            return adIdAppDrawer;
        }

        public final String getAppDrawerAdType() {
            return appDrawerAdType;
        }

        public final String getUnlockPluginPremium1st() {
            return unlockPluginPremium1st;
        }

        public final String getSetHomeToUnlockPlugin1st() {
            return setHomeToUnlockPlugin1st;
        }

        public final String getShowPTutorialOnStart() {
            return showPTutorialOnStart;
        }

        public final String getAlwaysUnlockMemoryWidget() {
            return alwaysUnlockMemoryWidget;
        }

        public final String getMemoryWidgetBling() {
            return memoryWidgetBling;
        }

        public final String getCountToLockWidget() {
            return countToLockWidget;
        }

        public final String getCountToR4p() {
            return countToR4p;
        }

        public final String getToManyAdsCurrencies() {
            return toManyAdsCurrencies;
        }

        public final String getGoPremiumAfterAdsGap() {
            return goPremiumAfterAdsGap;
        }

        /**
         * Returns "gpaa_offset" exactly as written.
         */
        public final String getGpaaOffset() {
            return gpaaOffset;
        }

        public final String getAlwaysUseSystemNotification() {
            return alwaysUseSystemNotification;
        }

        /**
         * Returns "theme_keyboard_locked2", whose trailing 2 is not in the field or getter name.
         */
        public final String getThemeKeyboardLocked() {
            return themeKeyboardLocked;
        }

        public final String getClickWidgetToChange() {
            return clickWidgetToChange;
        }

        public final String getUsePopupNewTheme() {
            return usePopupNewTheme;
        }

        public final String getEnableApplyThemeFree() {
            return enableApplyThemeFree;
        }

        public final String getApplyThemeFreeMax() {
            return applyThemeFreeMax;
        }

        /**
         * Returns "show_set_home_max2" unless the non-final field has been reassigned.
         */
        public final String getShowSetHomeMax() {
            return showSetHomeMax;
        }

        public final String getAdIdAppOpen() {
            return adIdAppOpen;
        }

        public final String getAdEnabledAppOpen() {
            return adEnabledAppOpen;
        }

        public final String getAdGapAppOpen() {
            return adGapAppOpen;
        }

        public final String getWppAppPkgName() {
            return wppAppPkgName;
        }

        public final String getAdIdGoPremium() {
            return adIdGoPremium;
        }

        public final String getAdIdOnResume() {
            return adIdOnResume;
        }

        public final String getAdEnabledResumeArisPage() {
            return adEnabledResumeArisPage;
        }

        public final String getAdEnabledGoPremiumV2() {
            return adEnabledGoPremiumV2;
        }

        public final String getItAdHasBaseEcpm() {
            return itAdHasBaseEcpm;
        }

        public final String getAdEnabledConfigTheme() {
            return adEnabledConfigTheme;
        }

        /**
         * Returns the key string "is_config_available", not a flag telling whether config is
         * available. To read the value, pass the result to getBoolean or getString.
         */
        public final String getIsConfigAvailable() {
            return isConfigAvailable;
        }

        public final String getGoPremiumAfterResumeAd() {
            return goPremiumAfterResumeAd;
        }

        public final String getGoPremiumAfterResumeAdGap() {
            return goPremiumAfterResumeAdGap;
        }

        /**
         * Creates the manager on the first call and returns that same object afterwards. Creating
         * it does not touch remote config; setup happens only on the manager's first read or
         * initialize call.
         */
        public final RemoteConfigManager getOrCreateInstance() {
            if (RemoteConfigManager.instance == null) {
                RemoteConfigManager.instance = new RemoteConfigManager();
            }

            return RemoteConfigManager.instance;
        }

        /**
         * Returns "show_free_method_max2"; the trailing 2 is part of the key.
         */
        public final String getShowFreeMethodMax() {
            return showFreeMethodMax;
        }

        public final String getShowRateUsMax() {
            return showRateUsMax;
        }

        public final String getMemoryCleanInterval() {
            return memoryCleanInterval;
        }

        /**
         * Returns the key "test".
         */
        public final String getTestKey() {
            return testKey;
        }

        public final String getDisplayOriginalPrice() {
            return displayOriginalPrice;
        }

        public final String getDisplayCountDown() {
            return displayCountDown;
        }

        /**
         * goldToPremium is public, so this getter and a direct field read return the same string.
         */
        public final String getGoldToPremium() {
            return goldToPremium;
        }

        public final String getMinsToWatchRewardVideo() {
            return minsToWatchRewardVideo;
        }

        public final String getGoPremiumOnWidgetMethod() {
            return goPremiumOnWidgetMethod;
        }

        public final String getLoginRequiredGoVip() {
            return loginRequiredGoVip;
        }

        /**
         * Private so the companion field remains the only Companion instance.
         */
        private Companion() {
        }
    }

    /**
     * The value returned by getConfigVersion. Unlike the other statics around it, it is an int and
     * not a key name.
     */
    private static int configVersion = 1;
    private static String displayLastMinuteDiscount = "displayLastMinuteDiscount";
    /**
     * Key strings ending in 2 are looked up exactly as written, even where the field name drops
     * the suffix.
     */
    private static String campaignLandscapeEntered = "campaign_landscape_entered2";
    public static String campaignVipFailed = "campaign_vip_failed2";
    private static String campaignAppDrawer = "campaign_app_drawer";
    private static String interstitialOnResume = "interstitial_on_resume";
    private static String interstitialOnResumePro = "interstitial_on_resume_pro";
    public static String interstitialGoPremium = "interstitial_go_premium";
    private static String campaignStore = "campaign_store";
    public static String campaignConfig = "campaign_config";
    private static String campaignExit = "campaign_exit";
    private static String pipeColors = "pipe_colors";

    // sharing name card
    private static String wordsInShareLocation = "words_in_share_location";
    private static String shareNameCardRequired = "share_name_card_required";
    private static String shareNameCardProfileMustSet = "share_name_card_profile_must_set";
    public static String profileNotRequiredUseDefault = "profile_not_required_use_default";
    public static String adIdFeedOnEnter = "adIdFeedOnEnter";
    public static String adIdExitBanner2 = "adIdExitBanner2";
    public static String adIdWindow = "adIdWindow";
    public static String windowAdEnabled = "window_ad_enabled";
    private static String adGapWindow = "ad_gap_window";

    /**
     * Does no work, because ensureRemoteConfig creates the config object lazily. A manager built
     * directly with new has its own remoteConfig field and runs its own first-time setup and
     * fetch, separate from the one that getOrCreateInstance returns.
     */
    public RemoteConfigManager() {
    }

}
