package market;

import android.content.Context;

public class DimensionHelper {

    /** The store page of an app, as the app links to it elsewhere (rate-us). */
    public static String getMarketUrl(Context context, String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
