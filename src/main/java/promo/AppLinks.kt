package promo

import android.content.Context
import com.ss.berris.impl.BuildHelper

/**
 * Where to get an app that is not installed: its page in the app store.
 */
object AppLinks {
    fun getAltUrl(context: Context, packageName: String): String {
        return BuildHelper.getStoreUrl() + packageName
    }
}
