/*
 * Exercises the app-open ad manager through the Analytics log lines it writes, counting exact
 * messages with logged. The ad network never fills under Robolectric, so callback builds the
 * manager's own nested callback objects directly. loaded passes one of them a constructed
 * AppOpenAd as a finished load. OpenAd is an activity that always accepts an ad, letting tests
 * choose when an activity resumes relative to a load or a dismiss.
 */
package galvinex.com.news.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ss.berris.home.Home;
import com.ss.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
  /** Analytics lines of the app-open slot (type 15). */
  private static long logged(String msg) {
    // Only exact matches count, so longer messages starting the same way are not included.
    return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals(msg)).count();
  }

  /** A callback of the manager, made by the test, which plays the ad network that never fills here. */
  private static Object callback(String name, Object... outer) throws Exception {
    // Looks up the nested class by its binary name and calls its first declared constructor; outer
    // gives the manager and any further values in constructor order.
    Constructor<?> c = Class.forName(AppOpenManager.class.getName() + "$" + name).getDeclaredConstructors()[0];
    c.setAccessible(true);
    return c.newInstance(outer);
  }

  private static void loaded(AppOpenManager manager) throws Exception {
    Constructor<AppOpenAd> ad = AppOpenAd.class.getDeclaredConstructor();
    ad.setAccessible(true);
    ((AppOpenAd.AppOpenAdLoadCallback) callback("loadAd$loadCallback$1", manager)).onAppOpenAdLoaded(ad.newInstance());
  }

  /** Takes an app-open ad whenever one is there. */
  public static class OpenAd extends Activity implements IOpenAd {
    @Override public boolean isReady() { return true; }
    @Override public void onPause2() {}
    @Override public void onResume2() {}
  }

  @Test
  public void theAppTriesEachIdOnceWithNoFillAndHomeResumesWithNoAd() {
    // the app asked at its start: both ids of ad_id_app_open got no fill; then the list is used up
    shadowOf(Looper.getMainLooper()).idle();
    // Startup loaded once through each of the two ids, and both got error 3.
    assertEquals(2, logged("ad_15: load"));
    assertEquals(2, logged("ad_15: error, 3"));
    // Building Home logs unavailable_3 once, and the activity stays open.
    Home home = Robolectric.buildActivity(Home.class).setup().get();
    assertEquals(1, logged("openAd2: unavailable_3"));
    assertFalse(home.isFinishing());
  }

  @Test
  public void anAdLoadedWhileStoppedWaitsForAResumeAndOneThatFailsToShowIsLoadedAgain() throws Exception {
    AppOpenManager manager = new AppOpenManager((App) RuntimeEnvironment.getApplication());
    // Paused and stopped, so an ad loaded now finds no resumed activity.
    Robolectric.buildActivity(OpenAd.class).setup().pause().stop();
    loaded(manager);
    assertEquals(0, logged("ad_15: display"));
    long loads = logged("ad_15: load");
    // A new activity's resume shows the waiting ad once, and loading starts again afterward.
    Robolectric.buildActivity(OpenAd.class).setup();
    assertEquals(1, logged("ad_15: display"));
    assertTrue(logged("ad_15: load") > loads);
  }

  @Test
  public void anAdLoadedAfterADismissWaitsForTheNextResume() throws Exception {
    AppOpenManager manager = new AppOpenManager((App) RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(OpenAd.class).setup().get();
    ((FullScreenContentCallback) callback("showAdIfAvailable$callback$1", manager, activity)).onAdDismissedFullScreenContent();
    loaded(manager);
    // The load lands after the dismiss with no resume in between, so nothing is displayed.
    assertEquals(0, logged("ad_15: display"));
  }
}
