/*
 * Drives the reward dialog under Robolectric through its buttons and records each status it hands
 * to its result callback in a list, then compares that list with the expected statuses. Tests open
 * the dialog with show, click views by id, and move the main looper's clock forward with idle so
 * posted and delayed work runs. The after hook marks the pro SKU unowned, so a purchase in one
 * test does not carry into the next.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aris.launcher.hacker2.R;
import com.ss.common.ads.RewardedAdListener;

import appstore.AppStore;
import billing.RewardedAdDialog;
import billing.SkuHelper;
import indi.shinado.piping.bridge.IConfigBridge.Status;
import indi.shinado.piping.config.InternalConfigs;
import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reward dialog's statuses, against ads that never fill and a store that is never paid. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
  /**
   * A fresh activity per test, because JUnit makes a new instance for each test method, which also
   * means reported starts empty every time.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<Status> reported = new ArrayList<>();

  @After public void unpaid() { AppStore.own(SkuHelper.INSTANCE.proSkuId(), false); }

  private RewardDialog show(String from) {
    RewardDialog dialog = new RewardDialog(activity, from, "", false);
    // The setter takes a Kotlin function, hence the Unit return; every status is appended, so a
    // test checks both the value and that exactly one was sent.
    dialog.setOnResult(s -> { reported.add(s); return Unit.INSTANCE; });
    return dialog;
  }

  private static void idle() {
    // Advances the main looper's clock by five seconds, running any tasks posted or scheduled
    // within that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }

  @Test
  public void noFillThenCancelReportsAdNotDisplayed() {
    RewardDialog dialog = show("themes");
    dialog.findViewById(R.id.btn_earn_points).performClick();
    idle();
    // With no ad filled, the dialog is expected to stay open rather than close on the failed load.
    assertTrue(dialog.isShowing());
    // Cancelling after the failed load is what reports AD_NOT_DISPLAYED, and it is reported only
    // once.
    dialog.findViewById(R.id.btn_cancel).performClick();
    idle();
    assertEquals(List.of(Status.AD_NOT_DISPLAYED), reported);
  }

  @Test
  public void aRewardThenApplyReportsApplied() throws Exception {
    RewardDialog dialog = show("keyboard");
    dialog.findViewById(R.id.btn_earn_points).performClick();
    // The test ad never loads, so the listener the dialog gave its private rewardedAd is read by
    // reflection and a reward and a close are fired on it by hand.
    Field ad = RewardedAdDialog.class.getDeclaredField("rewardedAd");
    ad.setAccessible(true);
    Object rewarded = ad.get(dialog);
    Field field = rewarded.getClass().getDeclaredField("listener");
    field.setAccessible(true);
    RewardedAdListener listener = (RewardedAdListener) field.get(rewarded);
    listener.onRewarded(1);
    listener.onRewardedVideoAdClosed();
    idle();
    // After a reward the same earn button is expected to apply, giving a single APPLIED and no
    // status before it.
    dialog.findViewById(R.id.btn_earn_points).performClick();
    idle();
    assertEquals(List.of(Status.APPLIED), reported);
  }

  @Test
  public void pastTheFreeApplyLimitNoDialogShows() {
    InternalConfigs configs = new InternalConfigs(activity);
    // Records the campaign display twice; the test expects two records to reach the limit past
    // which show opens no dialog.
    configs.updateCampaignLastDisplayTime("apply_4_free");
    configs.updateCampaignLastDisplayTime("apply_4_free");
    show("themes");
    // No dialog is expected, yet AD_NOT_DISPLAYED is still reported once the looper has run.
    assertNull(ShadowDialog.getLatestDialog());
    idle();
    assertEquals(List.of(Status.AD_NOT_DISPLAYED), reported);
  }

  @Test
  public void goPremiumAnswersUnpaidUntilTheStoreOwnsIt() {
    RewardDialog dialog = show("themes");
    dialog.findViewById(R.id.btn_go_premium).performClick();
    idle();
    assertTrue(dialog.isShowing());
    // An unpaid store leaves the dialog open and reports nothing at all.
    assertEquals(List.of(), reported);
    // Marks the pro SKU owned, so the next go-premium click is expected to report PURCHASED.
    AppStore.own(SkuHelper.INSTANCE.proSkuId(), true);
    dialog.findViewById(R.id.btn_go_premium).performClick();
    idle();
    assertEquals(List.of(Status.PURCHASED), reported);
  }
}
