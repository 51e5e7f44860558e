package galvinex.com.news.ads.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
  /** Takes app-open ads; counts the times one covers it. */
  public static class OpenAdActivity extends Activity implements IOpenAd {
    int covered;
    @Override public boolean isReady() { return true; }
    @Override public void onPause2() { covered++; }
    @Override public void onResume2() { }
  }

  /** Analytics lines of the app-open slot (type 15). */
  private static long logged(String msg) {
    return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals(msg)).count();
  }

  @Test
  public void noFillTriesEachIdOnceThenAsksNoMoreAndShowsNothing() {
    AppOpenManager manager = new AppOpenManager((App) RuntimeEnvironment.getApplication());
    manager.fetchAd();
    shadowOf(Looper.getMainLooper()).idle();
    // both ids of ad_id_app_open were asked and got no fill; then the list is used up
    manager.fetchAd();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, logged("ad_15: load"));
    assertEquals(2, logged("ad_15: error, 3"));
    OpenAdActivity activity = Robolectric.buildActivity(OpenAdActivity.class).setup().get();
    assertEquals(1, logged("openAd2: unavailable_3"));
    assertEquals(0, activity.covered);
  }
}
