package galvinex.com.news.ads.interstitial

import com.ss.common.ads.InterstitialAd2

/** Agents kept by their id string for reuse by a later agent with the same id. */
class AgentCache private constructor() {
    private val agents = HashMap<String, InterstitialAd2>()

    fun get(id: String): InterstitialAd2? = agents[id]

    /** Putting null forgets the id. */
    fun put(id: String, agent: InterstitialAd2?) {
        if (agent == null) agents.remove(id) else agents[id] = agent
    }

    fun remove(id: String) {
        agents.remove(id)
    }

    companion object {
        private val instance = AgentCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
