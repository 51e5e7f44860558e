/*
 * Click listener that dismisses its dialog, whichever view was clicked.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
