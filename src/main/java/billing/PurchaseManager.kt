package billing

import android.app.Activity
import com.ss.berris.BillingManager.PurchaseResult

/**
 * Buys premium for a screen ("from" goes with the request) and reports the store's answer to the
 * onResult callback.
 */
class PurchaseManager(private val activity: Activity, private val billing: BillingManager, private val from: String) {
    private var then: (PurchaseResult) -> Unit = {}

    fun onResult(then: (PurchaseResult) -> Unit): PurchaseManager {
        this.then = then
        return this
    }

    fun show() {
        billing.attachActivity(activity)
        billing.requestPurchase(false, from) { then(it) }
    }

    companion object {
        @JvmField
        val companion = this

        /** One purchase over its own billing connection, released once answered. */
        @JvmOverloads
        fun startPurchase(activity: Activity, from: String, then: ((PurchaseResult) -> Unit)? = null) {
            val billing = BillingManager(activity)
            PurchaseManager(activity, billing, from).onResult {
                billing.release()
                then?.invoke(it)
            }.show()
        }
    }
}
