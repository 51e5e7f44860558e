package galvinex.com.news.ads.interstitial

import android.content.Context
import com.ss.common.ads.IInterstitialAd
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.InterstitialAd2

/** The "ad" agent: one Mobile Ads interstitial unit. */
class AdmobInterstitialAd : InterstitialAd2 {
    private var ad: InterstitialAd? = null
    private lateinit var context: Context
    private var id = ""

    override fun init(context: Context, id: String) {
        this.context = context
        this.id = id
    }

    override fun load(callback: InterstitialAd2.AdLoadCallback?) {
        ad?.destroy()
        val ad = InterstitialAd()
        this.ad = ad
        ad.setAdLoadCallback(object : IInterstitialAd.AdLoadCallback {
            override fun onAdLoaded(ad: IInterstitialAd) {
                callback?.onAdLoaded(this@AdmobInterstitialAd)
            }

            override fun onAdFailed(msg: String) {
                callback?.onAdError(msg)
            }
        })
        ad.load(context, id)
    }

    override fun isReady() = ad?.isReady() ?: false

    override fun show(callback: InterstitialAd2.AdShowCallback?): Int {
        val ad = ad ?: return InterstitialAd2.AdResult.notAvailable()
        return ad.show(object : IInterstitialAd.AdShowCallback {
            override fun onAdClosed() {
                callback?.onAdClosed()
            }

            override fun onAdClicked(ad: IInterstitialAd) {
                callback?.onAdClicked(this@AdmobInterstitialAd)
            }

            override fun onAdShown(ad: IInterstitialAd) {
                callback?.onAdShown(this@AdmobInterstitialAd)
            }
        })
    }

    override fun destroy() {
        ad?.destroy()
        ad = null
    }
}
