/*
 * A singleton status callback that accepts an IConfigBridge.Status and discards it, for callers
 * that must supply a listener but need no reaction.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal object IgnoreStatusAction : (IConfigBridge.Status) -> Unit {
    private fun onStatus(status: IConfigBridge.Status) {}// do nothing

    override fun invoke(status: IConfigBridge.Status) {
        onStatus(status)
    }
}
