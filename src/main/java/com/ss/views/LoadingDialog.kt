package com.ss.views

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.ss.berris.IDialog

/**
 * A spinner in a dialog the host builds (plug-in code cannot open windows of its own). dismiss
 * fades it out, closes the dialog and then runs then. Without a host nothing is shown.
 */
class LoadingDialog(context: Context, private val host: IDialog?) {

    private val content = ProgressBar(context)
    private var dialog: Dialog? = null

    fun show(): LoadingDialog {
        dialog = host?.createDialog()?.apply {
            setContentView(content)
            show()
        }
        return this
    }

    fun dismiss(then: () -> Unit) {
        content.animate().alpha(0f).setDuration(200).withEndAction {
            dialog?.dismiss()
            dialog = null
            then()
        }.start()
    }
}
