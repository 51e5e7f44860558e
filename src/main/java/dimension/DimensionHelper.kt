package dimension

import android.content.Context
import android.content.Intent

/**
 * Theme launchers installed beside the app (activities started by "com.ss.aris.start").
 */
class DimensionHelper {
    companion object {
        /** The intent: URI that starts the theme launcher of the package. */
        @JvmStatic
        fun getThemeUrl(context: Context?, packageName: String): String {
            val intent = Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT).setPackage(packageName)
            context?.packageManager?.resolveActivity(intent, 0)?.activityInfo?.let {
                intent.setClassName(it.packageName, it.name)
            }
            return intent.toUri(Intent.URI_INTENT_SCHEME)
        }
    }
}
