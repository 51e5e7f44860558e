/*
 * Checks that NotificationHelper's builder creates a channel whose id is built from the package
 * name, with the app name, a description and high importance, that built notifications use it, and
 * that a later builder call still leaves one channel.
 */
package com.ss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
  @Test
  public void builderUsesOnePackageChannelCreatedOnce() {
    Application app = RuntimeEnvironment.getApplication();
    // The id the test expects: the package name followed by a fixed suffix.
    String id = app.getPackageName() + ".NOTIFICATION_MPLUS";
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification first = NotificationHelper.Companion.createBuilder(app).build();
    NotificationChannel channel = manager.getNotificationChannel(id);
    assertNotNull(channel);
    assertEquals(app.getString(R.string.app_name), channel.getName().toString());
    assertEquals(app.getString(R.string.notifications_channel_description), channel.getDescription());
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    assertEquals(id, first.getChannelId());

    // A second builder keeps the existing channel as the user left it.
    channel.setImportance(NotificationManager.IMPORTANCE_LOW);
    // Registering the same id again at low importance models a channel the user has changed before
    // the next builder call.
    manager.createNotificationChannel(channel);
    NotificationHelper.Companion.createBuilder(app);
    // Only the count is checked here: one channel after the second builder.
    assertEquals(1, manager.getNotificationChannels().size());
  }
}
