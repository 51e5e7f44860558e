/*
 * A no-argument function object that dismisses the wrapped dialog each time it is invoked.
 */
package com.ss.berris.home

import android.app.Dialog

internal class DismissDialogAction(private val dialog: Dialog) : () -> Unit {
    private fun dismissDialog() {
        dialog.dismiss()
    }

    override fun invoke() {
        dismissDialog()
    }
}
