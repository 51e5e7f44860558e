package com.ss.berris.home

import android.app.Dialog
import android.view.View

/**
 * Any click on the attached view closes the dialog, whichever view it is.
 */
internal class DismissDialogClickHandler(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
