/*
 * Robolectric tests of the two hint activities. Each companion start helper is called with the
 * application, and the recorded intent must carry FLAG_ACTIVITY_NEW_TASK. The activity is then
 * built from that intent, and tapping its root text must close it. Every start call is followed by
 * one started() read from the application shadow's queue.
 */
package com.ss.arison.a3is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ss.arison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HintActivitiesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Takes the next recorded start. The new-task flag is checked because the helpers are given the
   * application, not an activity, as the context for starting.
   */
  private Intent started() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    return intent;
  }

  /**
   * text is the string resource the root view must show. Clicking the root must leave the activity
   * finishing.
   */
  private <T extends android.app.Activity> T tapRootOf(Class<T> type, Intent intent, int text) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    T activity = controller.get();
    TextView root = activity.findViewById(R.id.root);
    assertEquals(app.getString(text), root.getText().toString());
    root.performClick();
    assertTrue(activity.isFinishing());
    return activity;
  }

  @Test
  public void setHomeHintPicksTheLayoutByFirstTimeAndTapCloses() {
    // true selects the first-time text and false the regular hint text.
    SetHomeHintActivity.Companion.start(app, true);
    tapRootOf(SetHomeHintActivity.class, started(), R.string.set_home_hint_first);
    SetHomeHintActivity.Companion.start(app, false);
    tapRootOf(SetHomeHintActivity.class, started(), R.string.set_home_hint);
  }

  @Test
  public void enableNotificationHintOpensAndTapCloses() {
    EnableNotificationHintActivity.Companion.start(app);
    Intent intent = started();
    assertEquals(EnableNotificationHintActivity.class.getName(), intent.getComponent().getClassName());
    tapRootOf(EnableNotificationHintActivity.class, intent, R.string.enable_notification_hint);
  }
}
