/*
 * Converts dp to pixels, e.g. 8 dp at density 2.0 gives 16.0 px.
 */
package indi.shinado.piping.utils;

import android.content.Context;

public class DisplayUtil {
    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
