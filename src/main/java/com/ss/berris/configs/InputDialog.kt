package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aris.launcher.hacker2.R

/**
 * Asks for one line of text; OK hands it to onDone.
 */
class InputDialog(context: Context?) : Dialog(context!!, R.style.MGDialog) {

    /** hints are string resources shown, one a line, while the field is empty. */
    fun show(initial: String, title: Int, hints: Array<Int>, inputType: Int, onDone: (String) -> Unit) {
        setContentView(R.layout.dialog_input)
        findViewById<TextView>(R.id.input_title).setText(title)
        val input = findViewById<EditText>(R.id.input_edit)
        input.inputType = inputType
        input.setText(initial)
        input.hint = hints.joinToString("\n") { context.getString(it) }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            onDone(input.text.toString())
            dismiss()
        }
        show()
    }
}
