/*
 * Reports false to the stored callback whenever the dialog it listens to is dismissed.
 */
package com.ss.berris.home

import android.content.DialogInterface

internal class DismissCallbackListener(private val callback: (Boolean) -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        callback.invoke(false)
    }
}
