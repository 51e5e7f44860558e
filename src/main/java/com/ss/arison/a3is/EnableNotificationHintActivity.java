/*
 * Shows a hint layout and closes it when its root view is tapped. Callers use the static start,
 * which forwards to Companion.start. That method launches from the application context, which is
 * not an activity, so FLAG_ACTIVITY_NEW_TASK is required.
 */
package com.ss.arison.a3is;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.arison.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class EnableNotificationHintActivity extends Activity {
  /**
   * The single instance behind the static start method.
   */
  public static final Companion Companion = new Companion(null);

  public static void start(Context context) {
    Companion.start(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enable_notification_hint);
    // A tap anywhere on the view with id root finishes the activity. The layout must contain that
    // id, or this call throws.
    findViewById(R.id.root)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                finish();
              }
            });
  }
  public static final class Companion {
    private Companion() {}

    /**
     * Ignores its marker argument and delegates to the private constructor. The static field above
     * builds its instance this way.
     */
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final void start(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      context
          .getApplicationContext()
          .startActivity(
              new Intent(context, EnableNotificationHintActivity.class)
                  .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
