package galvinex.com.news.ads.api

/** The host's name for IOpenAd: an activity implementing it takes app-open ads. */
interface AdLifecycle : IOpenAd
