// Stand-in for the dynamic-load plug-in framework: records the plug-ins a host loads. Here a plug-in is
// built into the host, so its classes come from the host's own class loader.
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) instance = new DLPluginManager(context);
        return instance;
    }

    /** Records the plug-in at apkPath; an archive the package manager cannot read is the host's own. */
    public DLPluginPackage loadApk(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        String packageName = info != null ? info.packageName : context.getPackageName();
        DLPluginPackage pluginPackage = new DLPluginPackage(packageName, apkPath, context.getClassLoader());
        packages.put(packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }
}
