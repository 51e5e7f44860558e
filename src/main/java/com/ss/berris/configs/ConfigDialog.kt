/*
 * Fills an MGDialog-styled window with the given rows and a done button that dismisses it. The
 * title resource comes through the constructor and the rows through show. adapter is public, so
 * callers can reach the rows after the dialog is shown.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.hacker2.R

/**
 * A titled list of settings rows (see ConfigAdapter).
 */
class ConfigDialog(context: Context?, private val title: Int) : Dialog(context!!, R.style.MGDialog) {
    val adapter = ConfigAdapter()

    fun show(items: List<ConfigItem>) {
        setContentView(R.layout.dialog_config)
        findViewById<TextView>(R.id.config_dialog_title).setText(title)
        findViewById<RecyclerView>(R.id.config_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ConfigDialog.adapter
        }
        // addData appends, so calling show twice on the same dialog lists the rows twice.
        adapter.addData(items)
        findViewById<View>(R.id.config_btn_done).setOnClickListener { dismiss() }
        show()
    }
}
