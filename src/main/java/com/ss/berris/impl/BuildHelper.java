package com.ss.berris.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.pda;

import com.ss.common.App;
import com.ss.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DebugTrace;

public class BuildHelper {

    public static String suffixCache;
    private static String versionNameCache;
    private static String channelCache;
    public static boolean forceOddVersion;
    private static int parsedVersion = -1;

    private static int versionCodeCache = -1;
    private static String production;

    public BuildHelper() {
    }

    public static int getVersionCode() {
        if (versionCodeCache == -1) {
            Context context = App.getInstance();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCodeCache = packageInfo.versionCode;
                return versionCodeCache;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCodeCache = 0;
                return versionCodeCache;
            }
        }
        return versionCodeCache;
    }

    public static String getSuffix(Context context) {
        if (suffixCache != null) {
            return suffixCache;
        }
        String pkg = context.getPackageName();
        try {
            final String[] splits = pkg.split("\\.");
            //Several jarvis packages share the same last segment, so the full name decides.
            if ("jarvis".equals(splits[splits.length - 1])) {
                suffixCache = "com.aris.launcher.jarvis".equals(pkg) ? "jarvis" : "jarvisA";
            } else if ("hud".equals(splits[splits.length - 1]) && "pro".equals(splits[splits.length - 2])) {
                suffixCache = "pro_hud";
            } else if (!pda.kitkat()) {
                suffixCache = splits[splits.length - 1];
            } else {
                suffixCache = splits[splits.length - 2] + "_pro";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            suffixCache = pkg;
        }
        final String TAG = "SUFFIX";
        Logger.d(TAG, suffixCache);
        return suffixCache;
    }

    public static String getMetaData(String key) {
        final ApplicationInfo appInfo = getAppInfo();
        if (appInfo != null) {
            return appInfo.metaData.getString(key);
        }
        return "";
    }

    public static boolean isOddVersion() {
        String v;
        if (parsedVersion == -1) {
            v = getVersionName().replaceAll("\\.", "");
            try {
                parsedVersion = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return parsedVersion % 2 == 1 || forceOddVersion;
    }

    /**
     * Whether this app has been updated since it was first installed.
     */
    public static boolean isUpdated(Context context) {
        final PackageManager personalPackageManager = context.getPackageManager();
        try {
            final PackageInfo personalPackageInfo = personalPackageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd hh:MM:ss", Locale.CANADA);

            String date = simpleDateFormat.format(new Date(personalPackageInfo.firstInstallTime))
                    + "," + simpleDateFormat.format(new Date(personalPackageInfo.lastUpdateTime));


            DebugTrace.trace();

            return personalPackageInfo.firstInstallTime != personalPackageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Installs updated from a version without the keyboard pipe get it added to the dock.
     */
    public static boolean shouldAddKeyboard(Context context) {
        return isUpdated(context);
    }

    private static ApplicationInfo getApplicationInfo2(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionName() {
        if (versionNameCache == null) {
            try {
                Context context = App.getInstance();
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionNameCache = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionNameCache = "";
            }
        }
        return versionNameCache;
    }

    public static String getInterstitialAgent() {
        final ApplicationInfo applicationInfo = getAppInfo();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("AD_AGENT_INTERSTITIAL");
        }
        return "";
    }

    public static String getNativeAgent() {
        final ApplicationInfo applicationInfo = getAppInfo();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("AD_AGENT_NATIVE");
        }
        return "";
    }

    public static String getRewardAgent() {
        final ApplicationInfo applicationInfo = getAppInfo();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("AD_AGENT_REWARD");
        }
        return "";
    }

    public static boolean isDoger() {
        return "doger".equals(getChannel());
    }

    public static boolean isChina() {
        return "china".equals(getChannel());
    }

    public static String getStoreUrl() {
        return isChina() ? "https://www.coolapk.com/apk/" : "https://play.google.com/store/apps/details?id=";
    }

    public static String getCountry() {
        final Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    public static boolean isPro() {
        return "pro".equals(getProduction());
    }

    public static String getProduction() {
        if (production == null) {
            final ApplicationInfo applicationInfo = getAppInfo();
            if (applicationInfo != null) {
                production = applicationInfo.metaData.getString("production");
            }
        }
        return production;
    }

    public static String getChannel() {
        if (channelCache == null) {
            final ApplicationInfo applicationInfo = getAppInfo();
            if (applicationInfo != null) {
                channelCache = applicationInfo.metaData.getString("version");
            }
        }
        return channelCache;
    }

    private static ApplicationInfo getAppInfo() {
        return getApplicationInfo2(App.getInstance());
    }
}
