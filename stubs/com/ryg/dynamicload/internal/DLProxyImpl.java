// Stand-in for the dynamic-load plug-in framework: creates the plug-in a host activity shows and binds
// the two. The plug-in is built into the host, so it has no assets, resources or theme of its own.
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.ryg.dynamicload.DLPlugin;

public class DLProxyImpl {
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    /** The host side: told which plug-in it now forwards to. */
    public interface DLProxy {
        void attach(DLPlugin plugin, DLPluginManager pluginManager);

        String getTargetPackageName();
    }

    private final Activity proxyActivity;
    private ClassLoader classLoader;

    public DLProxyImpl(Activity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    /** Creates the plug-in named by the intent's extras and starts it; false when it cannot be loaded. */
    public boolean onCreate(Intent intent) {
        String packageName = intent.getStringExtra(EXTRA_PACKAGE);
        String className = intent.getStringExtra(EXTRA_CLASS);
        if (className == null) return false;
        DLPluginManager manager = DLPluginManager.getInstance(proxyActivity);
        DLPluginPackage pluginPackage = manager.getPackage(packageName);
        ClassLoader loader = pluginPackage != null ? pluginPackage.classLoader : proxyActivity.getClassLoader();
        DLPlugin plugin;
        try {
            plugin = (DLPlugin) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            Log.e("DLProxyImpl", "cannot load " + className, e);
            return false;
        }
        classLoader = loader;
        if (proxyActivity instanceof DLProxy) ((DLProxy) proxyActivity).attach(plugin, manager);
        plugin.attach(proxyActivity, pluginPackage);
        Bundle extras = intent.getExtras();
        plugin.onCreate(extras != null ? extras : new Bundle());
        return true;
    }

    /** null: the host's own assets serve the plug-in. */
    public AssetManager getAssets() {
        return null;
    }

    /** The loader the plug-in came from; null before it is loaded. */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /** null: the host's own resources serve the plug-in. */
    public Resources getResources() {
        return null;
    }

    /** null: the host's own theme serves the plug-in. */
    public Resources.Theme getTheme() {
        return null;
    }
}
