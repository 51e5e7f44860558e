package com.ss.berris.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.hacker2.R

/**
 * A message with an icon, a title and one button that closes it; set up by chained calls.
 */
class MessageDialog(context: Context?) : Dialog(context!!, R.style.MGDialog) {
    init {
        setContentView(R.layout.dialog_message)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener { dismiss() }
    }

    fun icon(res: Int) = apply { findViewById<ImageView>(R.id.message_icon).setImageResource(res) }

    fun title(res: Int) = apply { findViewById<TextView>(R.id.message_title).setText(res) }

    fun message(res: Int) = apply { findViewById<TextView>(R.id.message_content).setText(res) }

    fun positiveButton(res: Int) = apply { findViewById<TextView>(R.id.btn_ok).setText(res) }
}
