package indi.shinado.piping.bill

/**
 * An item of the app store with its price as the store shows it (e.g. "$4.99").
 */
class SkuItem(val price: String?)
