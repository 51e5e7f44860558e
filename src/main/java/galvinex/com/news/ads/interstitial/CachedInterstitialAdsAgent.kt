package galvinex.com.news.ads.interstitial

import android.content.Context
import com.ss.common.ads.InterstitialAd2

/**
 * A cached agent taken up again: one that is still ready reports loaded without a new request,
 * any other loads again.
 */
class CachedInterstitialAdsAgent(private val agent: InterstitialAd2) : InterstitialAd2 {

    fun unwrap(): InterstitialAd2 = agent

    override fun init(context: Context, id: String) = agent.init(context, id)

    override fun load(callback: InterstitialAd2.AdLoadCallback?) {
        if (agent.isReady()) callback?.onAdLoaded(this) else agent.load(callback)
    }

    override fun isReady() = agent.isReady()

    override fun show(callback: InterstitialAd2.AdShowCallback?) = agent.show(callback)

    override fun destroy() = agent.destroy()
}
