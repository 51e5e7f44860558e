package indi.shinado.piping.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the host app that runs the launcher. */
public class HostUtils {

    /** The host's version code, 0 when it cannot be read. */
    public static int getHostVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
