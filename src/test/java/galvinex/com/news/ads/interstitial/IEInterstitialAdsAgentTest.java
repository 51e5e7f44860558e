/*
 * Drives the interstitial waterfall agent with ad networks that never fill under Robolectric, and
 * checks AgentCache, which keys agents by their id string. The first test loads through
 * AdManager's interstitial and attaches the load callback only after the looper has run, then
 * shows and destroys. The second test seeds the cache with an agent that always fails and checks
 * that IEInterstitialAdsAgent drops it.
 */
package galvinex.com.news.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ss.common.ad2.AdManager;
import com.ss.common.ad2.InterstitialAd2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The host's interstitial runs the waterfall agent: every provider gets no fill, the caller hears it once. */
@RunWith(RobolectricTestRunner.class)
public class IEInterstitialAdsAgentTest {
  @Test
  public void everyProviderFailsThenTheHostHearsOneErrorAndShowReportsIt() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Three semicolon-separated entries, the middle one without a colon.
    String ids = "ad:unit-a;bad entry;adn:unit-b";
    InterstitialAd2 ad = AdManager.INSTANCE.obtainInterstitial();
    ad.load(activity, ids);
    shadowOf(Looper.getMainLooper()).idle();
    List<String> errors = new ArrayList<>();
    // The callback is set after loading has already failed, yet it still hears the error exactly
    // once.
    ad.setLoadCallback(new InterstitialAd2.AdLoadCallback() {
      @Override public void onAdLoaded(InterstitialAd2 loaded) { fail(); }
      @Override public void onError(String msg) { errors.add(msg); }
    });
    assertEquals(List.of("3: No fill."), errors);
    // With nothing loaded, show returns the error result and never calls onAdShown.
    assertEquals(InterstitialAd2.AdResult.INSTANCE.error(), ad.show(new InterstitialAd2.AdShowCallback() {
      @Override public void onAdShown(InterstitialAd2 shown) { fail(); }
    }));
    // an agent that never showed is kept for the next one with the same ids
    ad.destroy();
    assertNotNull(AgentCache.getInstance().get(ids));
  }

  @Test
  public void aCachedAgentThatFailsGivesWayToTheNextEntry() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String ids = "ad:unit-c;adn:unit-d";
    List<String> inits = new ArrayList<>();
    // A cached agent that records the id passed to init and whose load fails at once.
    AgentCache.getInstance().put(ids, new com.ss.common.ads.InterstitialAd2() {
      @Override public void init(Context c, String id) { inits.add(id); }
      @Override public void load(AdLoadCallback b) { b.onAdError("no fill"); }
      @Override public boolean isReady() { return false; }
      @Override public int show(AdShowCallback b) { return 1; }
      @Override public void destroy() {}
    });
    IEInterstitialAdsAgent agent = new IEInterstitialAdsAgent();
    agent.init(activity, ids);
    agent.load(null);
    // Only the first entry's unit, the part after "ad:", reached the cached agent's init.
    assertEquals(List.of("unit-c"), inits);
    // After its failure the agent is no longer cached under these ids.
    assertNull(AgentCache.getInstance().get(ids));
  }
}
