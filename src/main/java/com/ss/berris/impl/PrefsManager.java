package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.pda;

import app.ids.RemoteConfigManager;

import com.ss.common.Logger;

/**
 * Wrapper around the app's shared preferences.
 */

public final class PrefsManager {

    private final Context context;
    private final SharedPreferences prefs;


    public PrefsManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE);
    }

    public final void recordFirstInstall() {
        if (prefs.getBoolean("firstInstalled", true)) {
            prefs
                    .edit()
                    .putBoolean("firstInstalled", false)
                    .putLong("installedTime", System.currentTimeMillis())
                    .apply();
        }
    }

    public final boolean checkPremiumEligibility() {
        return pda.kitkat()
                || pda.kitkat()
                || isKitkatPrimary();
    }

    private boolean isAlwaysAllowed() {
        return true;
    }

    private boolean hasRedeemCode() {
        return prefs.contains("redeemCode");
    }

    public final void setRedeemCode(String code) {
        prefs
                .edit()
                .putString("redeemCode", code)
                .putLong("redeemTime", System.currentTimeMillis())
                .apply();
    }

    public final long getInstalledTime() {
        return prefs.getLong("installedTime", 0);
    }

    public final boolean isConfigAvailable() {
        return prefs.getBoolean("isConfigAvailable", false);
    }

    public final void setConfigAvailable(boolean available) {
        prefs.edit().putBoolean("isConfigAvailable", available).apply();
    }

    public final boolean consumeFirstTime(String using) {
        final boolean is = prefs.getBoolean("isFirstTimeWith" + using, true);
        prefs.edit().putBoolean("isFirstTimeWith" + using, false).apply();
        return is;
    }

    public final boolean isPro() {
        return prefs.getBoolean("isPro", false);
    }

    public final void setPremiumVip(boolean premium) {
        prefs.edit().putBoolean("isPremiumVIP", premium).apply() ;
    }

    public final boolean isPremiumVip() {
        return prefs.getBoolean("isPremiumVIP", false);
    }

    public final boolean hasShared() {
        return prefs.getBoolean("hasShared", false);
    }

    public final boolean isFreeTrialValid() {
        long installTime = getInstalledTime();
        boolean valid = false;
        RemoteConfigManager remote = RemoteConfigManager.companion.getOrCreateInstance();
        boolean receivedRemote = remote.getBoolean(RemoteConfigManager.companion.getHasReceivedRemoteConfig());
        final String TAG = "bPref";
        Logger.d(TAG, "has received config:" + receivedRemote);
        if (BuildHelper.isPro() && !receivedRemote) {
            valid = true;
        } else if (!BuildHelper.isPro()) {
            valid = isPremiumUser() || isPointsEnough();
            Logger.d(TAG, "not pro -> " + valid);
        }else {
            String trailable = RemoteConfigManager.companion.getProConfigurable() + "_" + BuildHelper.getSuffix(context);
            boolean fromOrganic = remote.getBoolean(trailable);
            if (isPremiumUser() || isPointsEnough() || fromOrganic) {
                valid = true;
            }
            Logger.d(TAG, trailable + " -> " + fromOrganic);
            if (!valid) {
                int gap = RemoteConfigManager.companion.getOrCreateInstance().getInt(RemoteConfigManager.companion.getFreeTrailMin());
                long trialGap = (System.currentTimeMillis() - installTime) / 60000;
                Logger.d(TAG, "free trail:" + trialGap + ", " + gap);
                valid = trialGap < gap;
            }
        }
        return valid;
    }

    public final long getLastThemesCheckTime() {
        return prefs.getLong("lastThemesCheckTime", 0);
    }

    public final long getInterstitialTime(int position) {
        return prefs.getLong("last_displayed_interstitial_" + position, 0);
    }

    public final long getLastRewardVideoTime() {
        return prefs.getLong("lastRewardVideoWatchMs", 0);
    }

    public final void setUnlockWidgetIfDefault(boolean unlock) {
        prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", unlock).apply();
    }

    public final void markWidget4Free() {
        prefs.edit().putLong("unlockWidget4Free", System.currentTimeMillis()).apply();
    }

    public final void setInvitationCounts(int totalInvitationCounts, int toReward) {
        prefs.edit()
                .putInt("invitationCounting", toReward)
                .putInt("totalInvitationCounting", totalInvitationCounts)
                .apply();
    }

    public final int getInvitationCounting() {
        return prefs.getInt("invitationCounting", 0);
    }

    public final boolean isWidget4FreeActive() {
        return System.currentTimeMillis() - prefs.getLong("unlockWidget4Free", 0) <= 24 * 3600 * 1000;
    }

    public final void markThemesChecked() {
        prefs.edit().putLong("lastThemesCheckTime", System.currentTimeMillis()).apply();
    }

    public final void setAttemptedPurchase(boolean attemptedPurchase) {
        prefs.edit().putBoolean("hasAttemptPurchase", attemptedPurchase).apply();
    }

    public final int nextRewardedType() {
        int lastType = prefs.getInt("lastRewardedType", 0);
        prefs.edit().putInt("lastRewardedType", (lastType + 1) % 2).apply();
        return lastType;
    }

    public final void setLastInterstitialTime(int position, long time) {
        prefs.edit().putLong("last_displayed_interstitial_" + position, time).apply();
    }

    public final long getPromotionEndTime() {
        long endTime = prefs.getLong("promotion_end_time", 0);
        if (endTime == 0) {
            endTime = System.currentTimeMillis() + 4 * 60 * 60 * 1000 + 12 * 60 * 1000 + 30000;
            prefs.edit().putLong("promotion_end_time", endTime).apply();
        }
        return endTime;
    }

    public final boolean isPointsEnough() {
        return getPoints() >= new RemoteConfigManager().getInt(RemoteConfigManager.companion.getGoldToPremium());
    }

    public final void setPremiumTwo(boolean premium) {
        prefs.edit().putBoolean("isPremium2", premium).apply();
    }

    public final boolean isKitkatPrimary() {
        return pda.kitkat();
    }

    public final boolean isKitkatSecondary() {
        return pda.kitkat();
    }

    public final boolean isKitkatTertiary() {
        return pda.kitkat();
    }

    public final boolean isKitkatQuaternary() {
        return pda.kitkat();
    }

    public final boolean isKitkatQuinary() {
        return pda.kitkat();
    }

    public final String getWppValue(String key) {
        String result = prefs.getString("wpp_" + key, "");
        return result != null ? result : "";
    }

    public final void setWppValue(String key, String value) {
        prefs.edit().putString("wpp_" + key, value).apply();
    }

    public final void removeWppValue(String key) {
        prefs.edit().remove("wpp_" + key).apply();
    }

    public final boolean isPremiumUser() {
        return checkPremiumEligibility() || isKitkatQuinary() || isKitkatQuaternary() || (hasRedeemCode() && isAlwaysAllowed());
    }

    public final int nextRewardType(String rewardType) {
        String key = "last_" + rewardType + "_type";
        int lastType = prefs.getInt(key, 0);
        prefs.edit().putInt(key, (lastType + 1) % 2).apply();
        return lastType;
    }

    public final void setFromAdCampaign(boolean fromAdCampaign) {
        prefs.edit().putBoolean("fromAdCampaign", fromAdCampaign).apply();
    }

    public final String getOriginal() {
        return prefs.getString("original", null);
    }

    public final void setOriginal(String original) {
        prefs.edit().putString("original", original).apply();
    }

    public final boolean hasAccess() {
        return isFreeTrialValid() || isPro();
    }

    public final int getPoints() {
        return prefs.getInt("points", 0);
    }

    public final int addPoints(int points) {
        int target = getPoints() + points;
        prefs.edit().putInt("points", Math.max(0, target)).putLong("lastRewardVideoWatchMs", System.currentTimeMillis()).apply();
        return target;
    }

}
