package com.ss.berris.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.aris.launcher.hacker2.R;
import com.ryg.dynamicload.internal.DLIntent;

/**
 * Provides the intent for the configured launcher class.
 */

public class LauncherIntentProvider {

    private SharedPreferences prefs;
    private Context context;

    public LauncherIntentProvider(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("e_launcher", Context.MODE_PRIVATE);
    }

    public DLIntent getLauncherIntent() {
        String pluginPackage = prefs.getString("e_package", context.getPackageName());
        String launcherClass = prefs.getString("launcher_class", context.getString(R.string.home_class));
        return new DLIntent(pluginPackage, launcherClass);
    }

}
