/*
 * Turns one store purchase into one PurchaseResult for the caller of requestPurchase. The callback
 * waits in pending, and every answer goes through deliver. While paused, deliver holds the result;
 * otherwise it clears pending and hands the result to the callback, so each callback runs at most
 * once. onPause and onResume bracket the hold, and release drops the callback, the held result and
 * the activity.
 */
package billing

import android.app.Activity
import android.content.Context
import appstore.AppStore
import com.ss.berris.BillingManager.PurchaseResult
import com.ss.berris.impl.PrefsManager
import com.ss.common.Logger
import indi.shinado.piping.account.UserManager

/**
 * Buys premium from the app store, which needs an attached activity to show its payment screen.
 * The answer reaches the caller on the main thread; one that comes while paused waits for
 * onResume, and after release none is delivered.
 */
class BillingManager(context: Context?) : com.ss.berris.BillingManager {
    /**
     * A null context throws here; the application context is kept rather than the one given.
     */
    private val context: Context = context!!.applicationContext
    /**
     * Set only when the constructor gets an Activity; attachActivity can replace it or clear it
     * later.
     */
    private var activity: Activity? = context as? Activity
    private var paused = false
    private var pending: ((PurchaseResult) -> Unit)? = null
    /**
     * A result that came while paused; a later result that comes while still paused replaces it.
     */
    private var held: PurchaseResult? = null

    fun attachActivity(activity: Activity?) {
        this.activity = activity
    }

    override fun requestPurchase(withSubscription: Boolean, itemCode: String, spcb_call: (PurchaseResult) -> Unit) {
        pending = spcb_call
        if (activity == null) {
            // With no activity the purchase fails at once, still through deliver, so while paused
            // the failure waits for onResume.
            deliver(PurchaseResult.PURCHASE_FAILED)
            return
        }
        AppStore.purchase(SkuHelper.proSkuId()) { owned, message ->
            Logger.d("BillingManager", "$itemCode (subscription: $withSubscription): $message")
            deliver(if (owned) PurchaseResult.PURCHASED else PurchaseResult.PURCHASE_FAILED)
        }
    }

    private fun deliver(result: PurchaseResult) {
        if (paused) {
            held = result
            return
        }
        // Clearing pending before the call keeps a second result from reaching the same callback;
        // with no pending callback the result is dropped.
        val then = pending ?: return
        pending = null
        then(result)
    }

    fun onPause() {
        paused = true
    }

    fun onResume() {
        paused = false
        held?.let {
            held = null
            deliver(it)
        }
    }

    fun release() {
        pending = null
        held = null
        activity = null
    }

    /**
     * Premium if either the saved flag says so or the store reports the pro item as owned.
     */
    override fun isPremium() = PrefsManager(context).isPremiumUser() || AppStore.isOwned(SkuHelper.proSkuId())

    override fun isLoggedIn() = UserManager(context).user != null

    override fun hasPendingPurchase() = pending != null
}
