package billing

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.common.ui.TerminalActivity2

/**
 * Hosts the earn-points screen like any fragment host: the fragment class and theme flags come
 * with the intent.
 */
class EarnPointActivity : TerminalActivity2() {
    companion object {
        fun start(context: Context, fragment: Class<out Fragment>, bundle: Bundle, themeFlags: Int) {
            TerminalActivity2.launchWith(context, EarnPointActivity::class.java, fragment, bundle, themeFlags)
        }
    }
}
