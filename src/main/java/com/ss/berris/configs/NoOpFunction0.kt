package com.ss.berris.configs

/**
 * Callback that does nothing, for places that require a () -> Unit.
 */
internal object NoOpFunction0 : Function0<Unit> {
    fun doNothing() {
    }


    override fun invoke() = doNothing()
}
