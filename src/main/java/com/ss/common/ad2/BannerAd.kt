/*
 * Wraps com.ss.common.ads.BannerAd, forwarding each call and rewrapping listener events so they
 * name this wrapper instead of the inner banner.
 */
package com.ss.common.ad2

import android.content.Context
import android.view.View

/** The host's banner: load gives it its unit, show requests it, createView gives the loaded view. */
class BannerAd {
    private val banner = com.ss.common.ads.BannerAd()

    fun load(context: Context, id: String) = banner.load(context, id)

    /**
     * The inner ad passed to each event is dropped; listeners receive this wrapper, with the error
     * text unchanged.
     */
    fun setListener(listener: BannerAdListener) = banner.setListener(object : com.ss.common.ads.BannerAd.BannerAdListener {
        override fun onAdLoaded(ad: com.ss.common.ads.BannerAd?) = listener.onAdLoaded(this@BannerAd)
        override fun onError(ad: com.ss.common.ads.BannerAd?, error: String?) = listener.onError(this@BannerAd, error)
    })

    fun show() = banner.start()

    fun getName() = banner.describe()

    fun createView(context: Context, mode: Int): View? = banner.createView(context, mode)

    interface BannerAdListener {
        fun onAdLoaded(ad: BannerAd?)
        fun onError(ad: BannerAd?, error: String?)
    }
}
