// Stand-in for the dynamic-load plug-in framework: what the manager records of a loaded plug-in.
package com.ryg.dynamicload.internal;

public class DLPluginPackage {
    public final String packageName;
    public final String path;
    public final ClassLoader classLoader;

    public DLPluginPackage(String packageName, String path, ClassLoader classLoader) {
        this.packageName = packageName;
        this.path = path;
        this.classLoader = classLoader;
    }
}
