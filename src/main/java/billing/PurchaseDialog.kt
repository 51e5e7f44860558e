package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.aris.launcher.hacker2.R
import com.ss.berris.BillingManager.PurchaseResult
import com.ss.berris.store.EarnPointsFragment

/**
 * Offers premium: buy it in the app store (the dialog closes once bought) or earn points instead.
 * theme is the dialog style.
 */
class PurchaseDialog(private val activity: Activity, private val from: String, theme: Int) : Dialog(activity, theme) {
    init {
        setContentView(R.layout.dialog_purchase)
        findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            PurchaseManager.startPurchase(activity, from) { if (it == PurchaseResult.PURCHASED) dismiss() }
        }
        findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            dismiss()
            EarnPointsFragment.launch(activity, from)
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    object PurchaseDialogUtils {
        fun getDialogStyle() = R.style.MGDialog
    }
}
