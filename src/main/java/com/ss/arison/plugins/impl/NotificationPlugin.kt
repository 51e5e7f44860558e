/*
 * Lists incoming notifications in a RecyclerView, and each row is stamped with the local time at
 * which its event was handled. Two EventBus subscriber methods feed the shared adapter.
 * onNotificationEvent adds one row per notification and looks up the app's display name through
 * the pipe manager. onNotificationLifecycleEvent logs a listener connect or disconnect as a
 * "system" row, saves the enabled flag in preferences, and hides or shows the permission prompt.
 * That handler finds the prompt through itemView, so it expects onCreateView to have built the
 * view.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.arison.a3is.EnableNotificationHintActivity
import com.ss.arison.plugins.BasePlugin
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationPlugin(context: Context, console: Console, group: ViewGroup) : BasePlugin(context, console, group) {
    override fun getTitle(): String {
        return "Notifications"
    }

    /**
     * A 24-hour clock, for example 14:05:09; Locale.ENGLISH fixes the digit style whatever the
     * device locale is.
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val adapter = NotificationAdapter(
        console,
        R.layout.layout_item_notification_plugin
    )

    override fun onCreateView(parent: ViewGroup): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_plugin_notifications, parent, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        val tapTv = view.findViewById<View>(R.id.tap_for_permission_tv)
        // The prompt hides at the tap, before permission is actually granted, and it returns only
        // if a later disconnect event arrives or the view is built again while the flag is still
        // false.
        tapTv.setOnClickListener {
            tapTv.visibility = View.GONE
            context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            EnableNotificationHintActivity.start(context)
        }

        // The flag defaults to false, so the prompt shows until a CONNECTED lifecycle event saves
        // true.
        tapTv.visibility = if (preferences.getBoolean("notification_plugin_enabled", false)) View.GONE else View.VISIBLE

        iconView.setImageResource(R.drawable.ic_notification_small)
        return view
    }

    @Subscribe
    fun onNotificationEvent(event: NotificationEvent) {
        // Builds a pipe id from id 2 and the notification's package; if no pipe matches, the
        // display name becomes empty.
        val pipe = ScriptExecutor.getPipe(aris.pipeManager, PRI("pipe").addId(2).addExecutable(event.pkg).toString())
        val display = pipe?.displayName ?: ""
        val timeString = dateFormat.format(Date())
        // addData appends, so the newest notification shows at the bottom of the list.
        adapter.addData(NotificationEntry(event, display, timeString))

    }

    @Subscribe
    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) {
        val notificationEvent: NotificationEvent?
        val timeString = dateFormat.format(Date())
        // Every status other than CONNECTED is handled as a disconnect.
        if (event.status == NotificationLifecycleEvent.CONNECTED) {
            preferences.set("notification_plugin_enabled", true)
            itemView.findViewById<View>(R.id.tap_for_permission_tv).visibility = View.GONE
            notificationEvent =
                NotificationEvent("Notification enabled", "Notification has been enabled", "", null)
            adapter.addData(NotificationEntry(notificationEvent, "system", timeString))
        } else {
            preferences.set("notification_plugin_enabled", false)
            itemView.findViewById<View>(R.id.tap_for_permission_tv).visibility = View.VISIBLE
            notificationEvent =
                NotificationEvent("Notification disabled", "Notification has been disabled", "", null)
            adapter.addData(NotificationEntry(notificationEvent, "system", timeString))
        }
    }

    /**
     * Nothing to reload, since rows come only from events.
     */
    override fun onRefresh() {

    }

    /**
     * Holds the display name and time fixed when the event arrived, not when the row is bound.
     */
    class NotificationEntry(val event: NotificationEvent, val displayName: String, val time: String)

    class NotificationAdapter(private val console: Console, layoutResId: Int) :
        BaseQuickAdapter<NotificationEntry, BaseViewHolder>(layoutResId) {
        /**
         * The console must be an AdvanceConsole or the casts throw; a title renders like
         * "[14:05:09] Mail|New message", with the bracketed time in red #c8504a.
         */
        override fun convert(viewHolder: BaseViewHolder, item: NotificationEntry) {
            viewHolder.setTypeface(
                R.id.notification_title,
                (console as AdvanceConsole).typeface
            )
                .setTypeface(R.id.notification_content, (console as AdvanceConsole).typeface)
                .setTextColor(R.id.notification_title, (console as AdvanceConsole).textColor)
                .setTextColor(R.id.notification_content, (console as AdvanceConsole).textColor)
                .setText(R.id.notification_title, Html.fromHtml("[<font color='#c8504a'>${item.time}</font>] ${item.displayName ?: "system"}|${item.event.title}"))
                .setText(R.id.notification_content, item.event.content)
        }

    }
}
