package com.ss.berris.configs

/**
 * Second do-nothing () -> Unit callback, the same as NoOpFunction0.
 */
internal object NoOpFunction0Alt : Function0<Unit> {
    fun doNothing() {
    }


    override fun invoke() = doNothing()
}
