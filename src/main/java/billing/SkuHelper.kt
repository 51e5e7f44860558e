package billing

/**
 * Ids of the app store items.
 */
object SkuHelper {
    /** The one-time premium purchase. */
    fun proSkuId() = "premium"
}
