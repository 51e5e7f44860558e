/*
 * Stateless Boolean callback that ignores its argument, for when no reaction is needed.
 */
package com.ss.arison

internal object NoOpBooleanAction : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {}
}
