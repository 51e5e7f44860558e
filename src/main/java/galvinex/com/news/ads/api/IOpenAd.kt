package galvinex.com.news.ads.api

/**
 * An activity on which AppOpenManager may show an app-open ad: it says whether it is ready and is
 * told when the ad covers it (onPause2) and when the ad is dismissed (onResume2).
 */
interface IOpenAd {
    fun isReady(): Boolean
    fun onPause2()
    fun onResume2()
}
