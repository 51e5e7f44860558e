/*
 * Supplies notification builders: on Android O and later they post to one high-importance channel,
 * on older versions they use no channel. createBuilder derives the channel ID from the package
 * name and calls createChannel before building, so the channel exists before any notification uses
 * it.
 */
package com.ss.common

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationHelper {
    companion object {
        @TargetApi(Build.VERSION_CODES.O) private fun createChannel(context: Context, id: String, importance: Int) {
            val name = context.getString(R.string.app_name)
            val description = context.getString(R.string.notifications_channel_description)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The channel is created only when none with this ID exists, so repeat calls leave an
            // existing channel's settings as they are.
            if (notificationManager.getNotificationChannel(id) == null) {
                val mChannel = NotificationChannel(id, name, importance)
                mChannel.description = description
                notificationManager.createNotificationChannel(mChannel)
            }
        }
        fun createBuilder(context: Context): NotificationCompat.Builder {
            val builder: NotificationCompat.Builder
            val id = context.packageName + ".NOTIFICATION_MPLUS"

            // 1. Create Channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Create the channel object with the unique ID
                createChannel(context, id, NotificationManager.IMPORTANCE_HIGH)
                builder = NotificationCompat.Builder(context, id)
            } else {
                builder = NotificationCompat.Builder(context)
            }

            return builder
        }
    }
}
