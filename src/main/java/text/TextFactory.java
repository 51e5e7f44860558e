package text;

import android.content.Context;

/** Holds the application context for the app's text look-ups; set once by the host on create. */
public class TextFactory {
    private static Context context;

    public static void init(Context context) {
        TextFactory.context = context.getApplicationContext();
    }
}
