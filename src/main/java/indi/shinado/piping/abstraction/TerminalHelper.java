package indi.shinado.piping.abstraction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the host's screens by name from a launcher: screen 1 is the configuration, screen 2 the
 * theme store. The theme flags go to the screen's activity.
 */
public class TerminalHelper {
    private static final String[] SCREENS = {null, "com.ss.berris.configs.ConfigFragment", "com.ss.berris.store.StoreFragment"};

    public static void go(Context context, int screen, int themeFlags) {
        go(context, null, screen, null, themeFlags);
    }

    /**
     * @param hostPackage the host's package; null for the context's
     */
    public static void go(Context context, String hostPackage, int screen, Bundle bundle, int themeFlags) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(hostPackage == null ? context.getPackageName() : hostPackage,
                "com.ss.berris.terminal.TerminalActivity"));
        intent.putExtra("fragment", SCREENS[screen]);
        intent.putExtra("theme", themeFlags);
        if (bundle != null) intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
