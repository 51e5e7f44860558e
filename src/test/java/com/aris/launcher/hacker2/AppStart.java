/*
 * Starts the app under Robolectric from its launcher activity, as a home screen would, and follows
 * each activity it starts. It then runs the script's steps one by one. open builds and resumes an
 * activity, settle drains the main looper and moves current to any newly started activity, and
 * snapshot saves the decor view, plus any showing dialog, as a PNG with its visible texts. current
 * is the state shared by all of them: keys, taps and snapshots always go to the last activity
 * opened.
 */
package com.aris.launcher.hacker2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric from its launcher activity, as Android would, follows the
 * activities it starts, then runs a short script (-Dscript="type hello; enter; tap root; wait 500"):
 * after each step it writes target/start/NN-step.png and NN-step.txt (the visible texts). It does
 * the host's part and no more. Run: mvn test -Dtest=AppStart -Dscript="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
  /**
   * A relative path, so files land under the working directory of the test run.
   */
  private final File out = new File("target/start");
  /**
   * Replaced by open each time settle follows a newly started activity.
   */
  private Activity current;
  /**
   * Numbers snapshots in order: the start shot is 00, so the first script step writes 01.
   */
  private int step;

  @Test
  public void start() throws Exception {
    out.mkdirs();
    // Restricted to this app's package, so only its own launcher activity can match.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launch, 0);
    // Takes the first match; if the app declares no launcher activity, get(0) fails the test.
    launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    open(launch);
    settle();
    snapshot("start");
    // An unset script splits into one empty command, which is skipped, so only the start snapshot
    // is written.
    for (String command : System.getProperty("script", "").split(";")) {
      // A limit of 2 keeps the argument whole, e.g. "type hello world" gives the argument "hello
      // world".
      String[] words = command.trim().split("\\s+", 2);
      if (words[0].isEmpty()) continue;
      String arg = words.length > 1 ? words[1] : "";
      switch (words[0]) {
        case "type":
          // The virtual keyboard map turns each character into down and up key events, so text
          // reaches the focused view as real key presses would.
          for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray())) {
            current.dispatchKeyEvent(event);
          }
          break;
        case "enter":
        case "back":
          // Sent as a down and up pair, like a real press.
          int key = words[0].equals("enter") ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_BACK;
          current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
          current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
          break;
        case "tap":
          tap(arg);
          break;
        case "wait":
          // Advances the main looper's clock, e.g. "wait 500" runs the tasks due within the next
          // 500 ms.
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
          break;
        default:
          // An unknown step fails the whole run instead of being ignored.
          throw new IllegalArgumentException("unknown step: " + command);
      }
      settle();
      // The file name comes from the trimmed command, e.g. "tap root" as the first step writes
      // 01-tap_root.
      snapshot(command.trim());
    }
  }

  /** Builds and starts an activity the way the system would for this intent. */
  private void open(Intent intent) throws ClassNotFoundException {
    // The component class must be an Activity; otherwise asSubclass throws ClassCastException.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start, resume and visible, so it is drawn before
    // any step runs.
    current = Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Lets the main looper run, then follows every activity started meanwhile. */
  private void settle() throws ClassNotFoundException {
    // At most ten hops, so a chain of activities that keep starting one another cannot loop
    // forever.
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Intent next = shadowOf(current).getNextStartedActivity();
      // Starts made through the application context are recorded on the application's shadow, not
      // the activity's, so both are checked.
      if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Implicit intents with no component, such as a web link, are not followed; settle stops
      // there.
      if (next == null || next.getComponent() == null) return;
      open(next);
    }
  }

  private void tap(String idName) {
    int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
    // A showing dialog is searched first because it sits above the activity and takes the tap.
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    if (view == null) view = current.findViewById(id);
    if (view == null) throw new IllegalArgumentException("no view with id " + idName);
    view.performClick();
  }

  private void snapshot(String name) throws Exception {
    // Non-alphanumeric runs become underscores, e.g. step 3 "wait 500" gives "03-wait_500".
    String base = String.format("%02d-%s", step++, name.replaceAll("[^A-Za-z0-9]+", "_"));
    View root = current.getWindow().getDecorView();
    // At least 1×1, since creating a bitmap with a zero size throws before layout has given the
    // view a size.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    List<String> texts = new ArrayList<>();
    texts.add("activity: " + current.getClass().getName());
    collect(root, texts);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View top = dialog.getWindow().getDecorView();
      canvas.save();
      // Centers the dialog over the activity image, which only approximates where the dialog
      // really sits on screen.
      canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
      top.draw(canvas);
      canvas.restore();
      texts.add("dialog:");
      collect(top, texts);
    }
    try (FileOutputStream png = new FileOutputStream(new File(out, base + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    Files.write(new File(out, base + ".txt").toPath(), String.join("\n", texts).getBytes(StandardCharsets.UTF_8));
    System.out.println("[start] " + base + ": " + String.join(" | ", texts));
  }

  private static void collect(View view, List<String> texts) {
    // An invisible or gone view is skipped with all of its children.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
