package utils;

import android.content.Context;

import indi.shinado.piping.utils.HostUtils;

public class StringUtils {

    /**
     * The lowest app version that can show the ";"-separated start-up items: none need no version
     * (0); any item needs the version that configured it, i.e. this build's version code.
     */
    public static int findMinVersion(Context context, String startUpItems) {
        for (String item : startUpItems.split(";")) {
            if (!item.trim().isEmpty()) return HostUtils.getHostVersionCode(context);
        }
        return 0;
    }
}
