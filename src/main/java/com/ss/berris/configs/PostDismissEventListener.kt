/*
 * Shared dismiss listener. Each time a dialog it is attached to closes, it posts a new
 * DialogDismissedEvent on the default EventBus.
 */
package com.ss.berris.configs

import android.content.DialogInterface
import com.ss.arison.event.DialogDismissedEvent
import org.greenrobot.eventbus.EventBus

internal object PostDismissEventListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = Unit.also {
        EventBus.getDefault().post(DialogDismissedEvent())
    }
}
