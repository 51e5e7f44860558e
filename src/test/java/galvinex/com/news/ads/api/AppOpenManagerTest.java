package galvinex.com.news.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.berris.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
  /** Analytics lines of the app-open slot (type 15). */
  private static long logged(String msg) {
    return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals(msg)).count();
  }

  @Test
  public void theAppTriesEachIdOnceWithNoFillAndHomeResumesWithNoAd() {
    // the app asked at its start: both ids of ad_id_app_open got no fill; then the list is used up
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, logged("ad_15: load"));
    assertEquals(2, logged("ad_15: error, 3"));
    Home home = Robolectric.buildActivity(Home.class).setup().get();
    assertEquals(1, logged("openAd2: unavailable_3"));
    assertFalse(home.isFinishing());
  }
}
