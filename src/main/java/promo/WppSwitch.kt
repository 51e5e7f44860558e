package promo

import app.ids.RemoteConfigManager

/**
 * The wallpaper-app promotion is on when remote config names a wallpaper app.
 */
object WppSwitch {
    fun isEnabled(): Boolean {
        return RemoteConfigManager().getString(RemoteConfigManager.wppAppPkgName).isNotEmpty()
    }
}
