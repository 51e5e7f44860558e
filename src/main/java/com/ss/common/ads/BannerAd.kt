package com.ss.common.ads

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * A Mobile Ads banner. Callers name its steps two ways: load or init gives the unit, setListener
 * or setAdCallback the listener, start or loadAd requests it. The outcome is kept, so a listener
 * set later still hears it. createView (getView) gives the loaded banner in a frame: mode 1 fills
 * the parent's height, any other mode wraps the banner.
 */
class BannerAd {
    private var context: Context? = null
    private var id = ""
    private var listener: Listener? = null
    private var view: AdView? = null
    private var loaded = false
    private var error: String? = null

    fun init(context: Context, id: String) {
        this.context = context
        this.id = id
    }

    fun load(context: Context, id: String) = init(context, id)

    fun setAdCallback(listener: Listener) {
        this.listener = listener
        if (loaded) listener.onAdLoaded(this)
        error?.let { listener.onError(this, it) }
    }

    fun setListener(listener: BannerAdListener) = setAdCallback(listener)

    fun loadAd() {
        loaded = false
        error = null
        val context = context
        if (context == null) {
            onError("not initialised")
            return
        }
        val view = AdView(context)
        view.setAdSize(AdSize.BANNER)
        view.setAdUnitId(id)
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                loaded = true
                listener?.onAdLoaded(this@BannerAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                onError("${loadAdError.code}: ${loadAdError.message}")
            }
        })
        this.view = view
        view.loadAd(AdRequest.Builder().build())
    }

    fun start() = loadAd()

    private fun onError(msg: String) {
        error = msg
        listener?.onError(this, msg)
    }

    fun describe() = "banner $id"

    fun getAdName() = describe()

    /** Null until the banner has loaded. */
    fun createView(context: Context, mode: Int): View? {
        val view = view
        if (!loaded || view == null) return null
        (view.parent as? ViewGroup)?.removeView(view)
        val frame = FrameLayout(context)
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (mode == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    /** As createView; an empty frame until the banner has loaded. */
    fun getView(context: Context, mode: Int): View = createView(context, mode) ?: FrameLayout(context)

    interface Listener {
        fun onAdLoaded(ad: BannerAd?)
        fun onError(ad: BannerAd?, error: String?)
    }

    /** The same events under the other name callers use. */
    interface BannerAdListener : Listener
}
