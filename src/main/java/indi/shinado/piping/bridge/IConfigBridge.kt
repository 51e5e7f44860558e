package indi.shinado.piping.bridge

/**
 * What the host offers a theme for unlocking and configuring things.
 */
interface IConfigBridge {
    /** Steps of a reward flow, in the order they happen; the last one reached is reported. */
    enum class Status { NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED }

    fun earnPoints(from: String, preview: String, flag: Boolean, then: (Status) -> Unit)

    fun displayThemes(from: String)

    fun selectBannerWidget(then: (Int) -> Unit)
}
