/*
 * Hosts EarnPointsFragment in EarnPointActivity with a chosen starting balance, and plays the ad
 * network's part by pulling the rewarded-ad listener out of the fragment through reflection. For
 * each test, the instance registers on the default EventBus and records point events, cap events
 * and messages in posted, in the order they arrive. The tests cover a failed video load, a granted
 * wheel spin, a level reached while scrolled away, leaving during a spin, the back rule and
 * merging account points with the backend.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.hacker2.R;
import com.ss.berris.EventMessage;
import com.ss.berris.earn.event.PointsEvent;
import com.ss.berris.events.PointsCapEvent;
import com.ss.berris.impl.PrefsManager;
import com.ss.berris.saas.LCObject;
import com.ss.common.ads.RewardedAdListener;

import billing.EarnPointActivity;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The earn-points screen in its host, against ads that never fill. */
@RunWith(RobolectricTestRunner.class)
public class EarnPointsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Each subscriber adds a plain value, so whole sequences can be compared with List.of.
   */
  private final List<Object> posted = new ArrayList<>();
  /**
   * Kept so that tests can pause, stop and destroy the host themselves.
   */
  private ActivityController<EarnPointActivity> controller;

  @Subscribe public void on(PointsEvent e) { posted.add(e.getPoints()); }
  @Subscribe public void on(PointsCapEvent e) { posted.add(e.isReached()); }
  @Subscribe public void on(EventMessage e) { posted.add(e.getMessage()); }

  @Before public void listen() { EventBus.getDefault().register(this); }
  /**
   * Unregistering keeps this test instance from receiving events posted in later tests.
   */
  @After public void stop() { EventBus.getDefault().unregister(this); }

  private EarnPointsFragment start(int points) {
    // The points go into the preferences before the activity is built, so the fragment reads them
    // when it starts.
    new PrefsManager(app).addPoints(points);
    Intent intent = new Intent(app, EarnPointActivity.class)
        .putExtra("fragment", EarnPointsFragment.class.getName()).putExtra("theme", 1048592).putExtra("from", "test");
    controller = Robolectric.buildActivity(EarnPointActivity.class, intent).setup();
    // Zero seconds still runs the work already posted, such as committing the fragment.
    idle(0);
    return (EarnPointsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder);
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** The listener the screen gave its rewarded ad: the test plays the ad network's part. */
  private static RewardedAdListener adListener(EarnPointsFragment f) throws Exception {
    // Reads the private fields "rewardedAd" and then its "listener" by name, so renaming either
    // one breaks these tests.
    Field ad = EarnPointsFragment.class.getDeclaredField("rewardedAd");
    ad.setAccessible(true);
    Object rewarded = ad.get(f);
    Field listener = rewarded.getClass().getDeclaredField("listener");
    listener.setAccessible(true);
    return (RewardedAdListener) listener.get(rewarded);
  }

  @Test
  public void rewardedVideoWithoutFillReportsFailure() {
    EarnPointsFragment f = start(0);
    f.requireView().findViewById(R.id.btn_earn_points).performClick();
    // The button stays disabled while the video loads; after one second with no fill, a toast
    // reports the failure, the button is enabled again and the balance stays 0.
    assertFalse(f.requireView().findViewById(R.id.btn_earn_points).isEnabled());
    idle(1);
    assertEquals(app.getString(R.string.fail_to_load_video), ShadowToast.getTextOfLatestToast());
    assertTrue(f.requireView().findViewById(R.id.btn_earn_points).isEnabled());
    assertEquals(0, f.showPoints());
  }

  @Test
  public void grantedSpinAddsWheelPointsUnlocksLevelsAndReachesTheCap() throws Exception {
    EarnPointsFragment f = start(145);
    // A balance of 145 is expected to unlock levels 0, 1 and 2.
    assertEquals(List.of(0, 1, 2), new ArrayList<>(f.getUnlockedLevels()));
    // Back is consumed at 145 and opens the lucky wheel.
    assertTrue(f.onBackPressed());
    Dialog wheel = ShadowDialog.getLatestDialog();
    wheel.findViewById(R.id.btn_go).performClick();
    RewardedAdListener listener = adListener(f);
    // Reports a reward, then closes the ad; twenty seconds let the wheel finish spinning.
    listener.onRewarded(1);
    listener.onRewardedVideoAdClosed();
    idle(20);
    int won = f.showPoints() - 145;
    assertTrue(List.of(10, 15, 25, 50).contains(won));
    assertFalse(wheel.isShowing());
    // posted holds the new balance, then a cap event with reached true.
    assertEquals(List.of(145 + won, true), posted);
    assertTrue(f.getUnlockedLevels().contains(3));
    assertEquals(String.valueOf(145 + won), ((TextView) f.requireView().findViewById(R.id.agent_points_tv)).getText().toString());
    // Back is no longer consumed, and it posts "ep" followed by true as a message.
    assertFalse(f.onBackPressed());
    assertEquals("eptrue", posted.get(2));
  }

  @Test
  public void aLevelReachedWhileItsRowWasScrolledAwayShowsItsApplyButton() throws Exception {
    EarnPointsFragment f = start(90);
    RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
    // Scrolling far down and back before the reward makes the list rebind row 2.
    list.scrollBy(0, 10000);
    idle(0);
    list.scrollBy(0, -10000);
    idle(0);
    f.requireView().findViewById(R.id.btn_earn_points).performClick();
    RewardedAdListener listener = adListener(f);
    listener.onRewarded(1);
    listener.onRewardedVideoAdClosed();
    idle(20);
    // 90 plus one video reward gives 100, which unlocks level 2 and shows that row's apply button.
    assertEquals(100, f.showPoints());
    assertTrue(f.getUnlockedLevels().contains(2));
    assertTrue(f.layoutManager.findViewByPosition(2).findViewById(R.id.btn_apply).isShown());
  }

  @Test
  public void leavingWhileTheWheelSpinsDoesNotCrash() throws Exception {
    EarnPointsFragment f = start(0);
    f.onBackPressed();
    Dialog wheel = ShadowDialog.getLatestDialog();
    wheel.findViewById(R.id.btn_go).performClick();
    RewardedAdListener listener = adListener(f);
    listener.onRewarded(1);
    listener.onRewardedVideoAdClosed();
    // Cancelling the wheel and destroying the host before the twenty-second spin ends; the test
    // passes if nothing throws.
    wheel.cancel();
    controller.pause().stop().destroy();
    idle(20);
  }

  @Test
  public void backStaysForTheWheelUntilEnoughPoints() {
    assertTrue(start(0).onBackPressed());
    assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.luckyWheel) != null);
    // With 150 points added, back is not consumed; across both presses, only "ep0" is posted.
    assertFalse(start(150).onBackPressed());
    assertEquals(List.of("ep0"), posted);
  }

  @Test
  public void accountPointsAreMergedAndSyncedBack() {
    LCObject user = new LCObject();
    user.setName("Users");
    // An account record holding 80 points for this app's package, saved through LCObject; idling
    // delivers the saved id.
    user.put("points", "{\"" + app.getPackageName() + "\":80}");
    List<String> ids = new ArrayList<>();
    user.save(new ISucceedCallback() {
      @Override public void onSucceed(String id) { ids.add(id); }
      @Override public void onFail(String error) { }
    });
    idle(0);
    new UserManager(app).signIn(new UserInfo(ids.get(0), "agent", null, null, "{}"));
    EarnPointsFragment f = start(30);
    // The local balance is 30 and the account holds 80; the screen is expected to show 80, not
    // their sum.
    assertEquals(80, f.showPoints());
    new PrefsManager(app).addPoints(5);
    // Adding 5 more and then destroying the host syncs the balance back, so the record later reads
    // 85.
    controller.pause().stop().destroy();
    idle(0);
    List<Integer> saved = new ArrayList<>();
    SaasFactory.getQuery(app, "Users").equalTo("objectId", ids.get(0)).find(new IFoundCallback() {
      @Override public void found(List<ISObject> list) { saved.add(new UserInfo(null, "", null, null, list.get(0).getString("points")).getPoints(app)); }
      @Override public void onFailed() { }
    });
    idle(0);
    assertEquals(List.of(85), saved);
  }
}
