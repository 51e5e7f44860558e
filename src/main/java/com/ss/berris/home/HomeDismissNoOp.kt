/*
 * A singleton dismiss listener that ignores the dismissal and returns Unit.
 */
package com.ss.berris.home

import android.content.DialogInterface

internal object HomeDismissNoOp : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) = Unit
}
