/*
 * Runs an interstitial ad through a chain of provider agents given by one id string, falling
 * through to the next entry when a load fails. init splits the string into "name:unit" entries and
 * sets up the first; load asks that entry's agent, and each load error makes loadNextAgent
 * advance, re-init and load again until entries run out. selectAgent prefers an agent held in the
 * shared AgentCache under the full id, so an ad that was never shown is stored by destroy for a
 * later instance with the same id. init must run before load, show or destroy, since context and
 * entries are lateinit and log reads context.
 */
package galvinex.com.news.ads.interstitial

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.InterstitialAd2

class IEInterstitialAdsAgent: InterstitialAd2 {
    /**
     * Keys are the provider names found before the colon in each entry; a name missing here makes
     * selectAgent return null when nothing is cached.
     */
    private val agentsByName = mapOf<String,  InterstitialAd2>(
        "adn" to AdManager(), "ad" to AdmobInterstitialAd()
    )

    private var currentAgent: InterstitialAd2 ?= null
    private var isDestroyed = false
    private var id = ""
    private lateinit var context: Context
    /**
     * Position in entries of the entry now in use; it starts at the first and only moves forward.
     */
    private var index = 0
    private var isLoaded = false
    private var isShown = false
    private var isExhausted = false
    private var providerName = ""
    private var unitId = ""
    private lateinit var entries: List<String>
    private val cache = AgentCache.getInstance()

    private var loadedAd: InterstitialAd2? = null

    override fun isReady(): Boolean = selectAgent()?.isReady() ?: false
    override fun show(callback: InterstitialAd2.AdShowCallback?): Int {
        log("call show")
        val ret = if(!isExhausted) {
            val showCallback = object : InterstitialAd2.AdShowCallback {
                override fun onAdClosed() {
                    callback?.onAdClosed()
                }

                override fun onAdClicked(ad: InterstitialAd2) {
                    callback?.onAdClicked(ad)
                }

                override fun onAdShown(ad: InterstitialAd2) {
                    log("do show ")
                    isShown = true
                    callback?.onAdShown(ad)
                }
            }

            // A null agent is reported as not available rather than throwing.
            selectAgent()?.show(showCallback) ?: InterstitialAd2.AdResult.notAvailable()
        }else{
            InterstitialAd2.AdResult.notAvailable()
        }

        // Only a successful show drops the cached agent, so after a failed show it stays for
        // reuse.
        if(ret == InterstitialAd2.AdResult.success()) {
            log("clear cache")
            cache.remove(id)
        }
        return ret
    }

    override fun preload(callback: InterstitialAd2.AdLoadCallback?) {
    }

    override fun destroy() {
        log("destroyed")
        isDestroyed = true
        if(isLoaded && isShown) {
            log("destroy current agent")
            selectAgent()?.destroy()
        }
        // An ad that was never shown, whether loaded or still loading, is parked in the shared
        // cache under the full id; a cached wrapper is unwrapped first so wrappers do not nest.
        if(!isShown) {
            val c = currentAgent
            val unwrapped = if (c is CachedInterstitialAdsAgent) c.unwrap() else c
            log("ad not displayed: $id, cache ad@${unwrapped}")
            cache.put(id, unwrapped)
        }
    }

    override fun load(callback: InterstitialAd2.AdLoadCallback?) {
        val loadCallback = object : InterstitialAd2.AdLoadCallback {
            override fun onAdLoaded(ad: InterstitialAd2) {
                log("onInterstitialAdLoaded: $unitId")
                isLoaded = true
                loadedAd = ad
                //判断一下，防止加载完受的时候已经被destroy了
                if(!isDestroyed) {

                    callback?.onAdLoaded(ad)

                }else{
                    log("has been destroyed")
                }
            }

            override fun onAdError(msg: String) {
                log("onInterstitialAdError: $unitId")
                if(isDestroyed) {
                    selectAgent()?.destroy()
                }else{
                    isLoaded = true
                    loadNextAgent(callback, msg)
                }
            }
        }

        currentAgent = selectAgent()
        if(currentAgent != null) {
            log("load ad..")
            currentAgent!!.load(loadCallback)
        }else if(!isDestroyed) {
            loadNextAgent(callback, "agent is null")
        }else{
            selectAgent()?.destroy()
        }
    }

    private fun loadNextAgent(callback: InterstitialAd2.AdLoadCallback?, msg: String) {
        // For "adn:123;ad:456", an error at index 0 moves to index 1, giving provider "ad" and
        // unit "456"; an error there ends the chain through onAdError.
        if(index + 1 < entries.size) {
            index++
            val e = entries[index]

            val i = e.split(":")
            // An entry that does not split into exactly two parts, such as "ad:4:5", is skipped by
            // recursing to the next index.
            if(i.size == 2) {
                val name = i[0]
                val id = i[1]
                providerName = name
                unitId = id
                // The cached agent is dropped so selectAgent returns the next provider instead of
                // the cached one.
                cache.remove(this.id)

                log("ad error $msg, next: $providerName -> $unitId")
                selectAgent()?.init(context, id)
                load(callback)
            }else{
                loadNextAgent(callback, "wrong format: ${entries[index]}")
            }
        }else{
            log("ad error $msg, finished. ")
            isExhausted = true
            callback?.onAdError(msg)
        }
    }

    override fun init(context: Context, id: String) {
        this.context = context
        this.id = id
        val entries = id.split(";")

        log("init: $id")
        this.entries = entries

        (0 until entries.size).forEach {
            initEntry(context, entries, it)
        }
    }

    private fun initEntry(context: Context, entries: List<String>, index: Int) {
        val e = entries[index]
        val i = e.split(":")
        if(i.size == 2) {
            val name = i[0]
            val id = i[1]

            if(index == 0) {
                providerName = name
                unitId = id
                log("init : $name -> $id")
                selectAgent()?.init(context, id)
            }
        }
    }

    private fun selectAgent(): InterstitialAd2? {
        // The key is the whole id string, not the current unit id, so every step of the chain
        // shares one cache slot.
        val cache = cache.get(id)
        return if(cache == null) {
            val agent = agentsByName[providerName]
            log("no cached agent. return $providerName -> $id, $agent")
            agent
        }else {
            log("ad request from cache: $cache; ready? ${cache.isReady()}")
            CachedInterstitialAdsAgent(cache)
        }
    }

    private fun log(msg: String) {
        Logger.d("IEIAd@${context.javaClass.simpleName}", msg)
    }


}
