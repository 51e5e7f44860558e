package dimension

import android.app.Activity
import android.content.Context
import android.content.Intent
import billing.BillingManager

/**
 * Theme launchers installed beside the app (activities started by "com.ss.aris.start"): their
 * link, the host's billing for buying them, and the theme a theme app hands back to Home (its
 * package and launcher class, the extras LauncherIntentProvider's prefs hold), which Home then loads.
 */
class DimensionHelper(private val activity: Activity, private val billingManager: BillingManager) {

    /** Purchases asked for while Home is up show their payment screen over it. */
    fun init() {
        billingManager.attachActivity(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pkg = data?.getStringExtra("extra.package")
        val cls = data?.getStringExtra("extra.class")
        if (resultCode != Activity.RESULT_OK || pkg == null || cls == null) return
        activity.getSharedPreferences("e_launcher", Context.MODE_PRIVATE).edit()
            .putString("e_package", pkg).putString("launcher_class", cls).apply()
        activity.recreate()
    }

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
