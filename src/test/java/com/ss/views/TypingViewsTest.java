/*
 * Runs three animated text views against the main looper and checks that each reports its end
 * through its callback, with done as the shared record. Fifty milliseconds of typing shows a
 * partial word with a trailing underscore, and five seconds finish it. The order and count of
 * entries in done show each callback fired once.
 */
package com.ss.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

/** The reward dialog, the encryption plugin and the points screen go on only when these views report their end. */
@RunWith(RobolectricTestRunner.class)
public class TypingViewsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> done = new ArrayList<>();

  private void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }

  @Test
  public void typedTextAndConsoleReportTheirEndOnce() {
    CodingTextView hint = new CodingTextView(app);
    TerminalConsoleView console = new TerminalConsoleView(app);
    hint.typeText("apply", CodingTextView.Options.defaultOptions(), () -> done.add("typed"));
    assertEquals("", hint.getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    // After 50 ms two letters and an underscore cursor show; the cursor is gone once typing ends.
    assertEquals("ap_", hint.getText().toString());
    idle();
    assertEquals("apply", hint.getText().toString());
    console.start(true, () -> { done.add("console"); return Unit.INSTANCE; });
    idle();
    // Each callback appears exactly once, typed before console.
    assertEquals(List.of("typed", "console"), done);
    assertTrue(console.getText().toString().startsWith("> "));
  }

  @Test
  public void numberEndsOnTheGivenTextAndReportsOnce() {
    NumberAnimTextView number = new NumberAnimTextView(app);
    // The callback reads the text as it fires, so ["120"] shows a single end exactly on the target
    // text.
    number.animateNumber("120", () -> done.add(number.getText().toString()));
    idle();
    assertEquals(List.of("120"), done);
  }
}
