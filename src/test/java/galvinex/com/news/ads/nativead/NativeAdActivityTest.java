/*
 * Checks that NativeAdActivity is already finishing right after setup, both when AdManager holds
 * no banner ad and when it holds one that never loaded.
 */
package galvinex.com.news.ads.nativead;

import static org.junit.Assert.assertTrue;

import com.ss.common.ads.BannerAd;

import galvinex.com.news.ads.interstitial.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {
  @Test
  public void closesAtOnceWithoutABannerOrWithOneThatNeverLoaded() {
    AdManager.manager.setBannerAd(null);
    assertTrue(Robolectric.buildActivity(NativeAdActivity.class).setup().get().isFinishing());
    // A freshly constructed BannerAd stands for the never-loaded case.
    AdManager.manager.setBannerAd(new BannerAd());
    assertTrue(Robolectric.buildActivity(NativeAdActivity.class).setup().get().isFinishing());
  }
}
