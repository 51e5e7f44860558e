/*
 * A singleton Boolean callback that accepts its argument and discards it.
 */
package com.ss.berris.home

internal object IgnoreBooleanAction : (Boolean) -> Unit {
    private fun accept(value: Boolean) = Unit

    override fun invoke(value: Boolean) {
        accept(value)
    }
}
