// Stand-in for the dynamic-load plug-in framework: an intent naming a plug-in package and class.
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
        putExtra(DLProxyImpl.EXTRA_PACKAGE, pluginPackage);
        putExtra(DLProxyImpl.EXTRA_CLASS, pluginClass);
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
