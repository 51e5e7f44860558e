package galvinex.com.news.ads.interstitial

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.common.ads.BannerAd
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.InterstitialAd2
import galvinex.com.news.ads.nativead.NativeAdActivity

/**
 * The "adn" agent: a banner shown full screen by NativeAdActivity as an interstitial. The shared
 * instance, manager, hands the shown banner and its pending close to that screen.
 */
class AdManager : InterstitialAd2 {
    var bannerAd: BannerAd? = null
    var interstitialAd: InterstitialAd.AdShowCallback? = null
    private lateinit var context: Context
    private var id = ""

    override fun init(context: Context, id: String) {
        this.context = context
        this.id = id
    }

    override fun load(callback: InterstitialAd2.AdLoadCallback?) {
        bannerAd = null
        val ad = com.ss.common.ads.AdManager.getBannerAd()
        if (ad == null) {
            callback?.onAdError("no banner")
            return
        }
        ad.load(context, id)
        ad.setListener(object : BannerAd.BannerAdListener {
            override fun onAdLoaded(banner: BannerAd?) {
                bannerAd = banner
                callback?.onAdLoaded(this@AdManager)
            }

            override fun onError(banner: BannerAd?, message: String?) {
                callback?.onAdError(message ?: "NULL")
            }
        })
        ad.start()
    }

    override fun isReady() = bannerAd != null

    override fun show(callback: InterstitialAd2.AdShowCallback?): Int {
        val ad = bannerAd ?: return InterstitialAd2.AdResult.notAvailable()
        bannerAd = null
        manager.bannerAd = ad
        manager.interstitialAd = InterstitialAd.AdShowCallback { callback?.onAdClosed() }
        val intent = Intent(context, NativeAdActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        callback?.onAdShown(this)
        return InterstitialAd2.AdResult.success()
    }

    override fun destroy() {
        bannerAd = null
    }

    companion object {
        /** Holds the banner NativeAdActivity shows and the close it reports when it goes. */
        @JvmField
        val manager = AdManager()
    }
}
