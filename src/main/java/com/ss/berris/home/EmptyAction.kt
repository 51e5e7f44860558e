/*
 * A singleton no-argument function that does nothing, for places that require a callback.
 */
package com.ss.berris.home

internal object EmptyAction : () -> Unit {
    private fun doNothing() {

    }

    override fun invoke() {
        doNothing()
    }
}
