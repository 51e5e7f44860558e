package com.ss.berris

/** Host of the ads, told of events that change which ad it shows next (10 and 19: theme changed). */
interface AdHost {
    fun onAdEvent(event: Int)
}
