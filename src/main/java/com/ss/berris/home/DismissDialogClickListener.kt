/*
 * A click listener that dismisses the given dialog on any click of the view it is attached to.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
