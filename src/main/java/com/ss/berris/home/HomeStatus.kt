package com.ss.berris.home

/**
 * Counts the Home screens alive in this process: a Home created while another is alive is a
 * restart, so it skips the boot text and tells the older one to finish (DestroyHomeEvent).
 */
object HomeStatus {
    private var alive = 0

    fun isStarted() = alive > 0

    fun onCreated() {
        alive++
    }

    fun onDestroyed() {
        if (alive > 0) alive--
    }
}
