package com.ss.berris.home

/**
 * Stateless callback that drops the boolean; one shared instance serves every caller.
 */
internal object IgnoreBooleanAction : (Boolean) -> Unit {
    private fun accept(value: Boolean) = Unit

    override fun invoke(p1: Boolean) {
        accept(p1)
    }
}
