package com.ss.berris.home

import android.app.Dialog
import android.view.View

/**
 * Closes the held dialog when the attached view is clicked.
 */
internal class DismissDialogTapListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
