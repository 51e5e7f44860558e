/*
 * Shows one of two hint layouts and closes on a tap on its root view. The boolean given to start
 * travels as the "firstTime" intent extra, and onCreate reads it back with false as the default.
 * Launching goes through the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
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
public final class SetHomeHintActivity extends Activity {
  public static final Companion Companion = new Companion(null);

  public static void start(Context context, boolean firstTime) {
    Companion.start(context, firstTime);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Example: start(ctx, true) stores firstTime=true, so activity_set_home_hint2 is used. A false
    // value or a missing extra gives activity_set_home_hint.
    setContentView(
        getIntent().getBooleanExtra("firstTime", false)
            ? R.layout.activity_set_home_hint2
            : R.layout.activity_set_home_hint);
    // Both layouts need a view with id root, or findViewById returns null and this line throws.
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

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * The extra key must match the "firstTime" key read in onCreate.
     */
    public final void start(Context context, boolean firstTime) {
      Intrinsics.checkNotNullParameter(context, "context");
      context
          .getApplicationContext()
          .startActivity(
              new Intent(context, SetHomeHintActivity.class)
                  .putExtra("firstTime", firstTime)
                  .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
