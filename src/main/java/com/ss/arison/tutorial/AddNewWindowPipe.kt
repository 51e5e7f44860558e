/*
 * Runs an action pipe that lets the user pick a plugin from a two-column grid dialog and then
 * starts the pipe found for it. doExecute either shows a tutorial overlay first, or opens the
 * picker directly. Tapping the overlay dismisses it and opens the picker. selectPlugins fills the
 * grid from PluginFactory. Tapping an item closes the dialog and hands the item to select, which
 * builds a script string and asks pipeManager for the matching pipe.
 */
package com.ss.arison.tutorial

import android.app.Dialog
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.GhostActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginItem
import com.ss.berris.analytics.Analytics

class AddNewWindowPipe(id: Int) : GhostActionPipe(id) {

    private fun selectPlugins() {
        var dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.show()

        var recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        dialog.findViewById<View>(R.id.btn_go_premium).visibility = View.GONE

        var adapter = PluginPreviewAdapter(R.layout.item_plugin_preview)
        var list = PluginFactory.getAllPlugins()
        adapter.setNewData(list)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = DisplayUtil.dip2px(context, 5f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = spacing.toInt()

                // Half the spacing on each side adds up to a full gap between neighbouring cells.
                // If dip2px gives 10px, two adjacent items each contribute 5px for a 10px gap,
                // while the outer edges get only 5px.
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        })

        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)

                if (item != null) {
                    // The dialog is closed before select runs. A null item does nothing and leaves
                    // the dialog open.
                    dialog.dismiss()

                    select(item)
                }
            }
        })

    }

    private fun select(plugin: PluginItem) {
        var pri = PRI("pipe")
                .addId(58)
                .addExecutable("?widgetId=" + plugin.id)

        // For plugin id 7 the executable is "?widgetId=7". If pipeManager finds no pipe for the
        // script, nothing is started.
        var pipe = pipeManager.getPipeByScript(pri.toString())
        pipe?.startExecution()
    }

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {

        // A null pipe or null executable is treated as an empty string, so it falls through to
        // opening the picker.
        if ((pipe?.executable ?: "") == "show_window") {
            Analytics.logEvent(context, "widget", "show_window")
            val view = LayoutInflater.from(context).inflate(R.layout.layout_add_new_window_tutorial, null)

            val overlay = (console as AdvanceConsole)
                    .displayOverlay(view, pipe, 100, 100, OverlayEventCallback())

            view.setOnClickListener { _ ->
                overlay.dismiss()
                selectPlugins()
            }

        } else {
            //select plugins
            selectPlugins()
        }
    }

}
