package com.ss.arison

/**
 * A launcher with an app drawer that can ask to be the default home app.
 */
interface HomeDefaultSettable {
    /**
     * Asks the user to make this the default home; then gets whether it is.
     */
    fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit)

    fun expandDrawer()

    fun openAppDrawer() = expandDrawer()
}
