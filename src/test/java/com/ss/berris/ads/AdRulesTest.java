/*
 * Robolectric tests of when an ad may appear. AdAvailability.check reads PrefsManager to decide
 * whether an ad may show, and InterstitialPolicy.shouldLoad reads InternalConfigs to decide
 * whether it may be preloaded. Each test moves a stored display time, or marks the user premium,
 * and checks that the answer flips.
 */
package com.ss.berris.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.berris.impl.PrefsManager;

import indi.shinado.piping.config.InternalConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When an ad may show or be preloaded: enabled remotely, not premium, and its gap in minutes passed. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final PrefsManager prefs = new PrefsManager(app);
  private final int type = AdIdConfig.typeInterstitial;

  /**
   * Returns a timestamp the given number of minutes before now; 10 gives the current time minus
   * 600000 ms.
   */
  private long minutesAgo(int minutes) {
    return System.currentTimeMillis() - minutes * 60000L;
  }

  @Test
  public void interstitialWaitsForItsGapAndNeverReachesPremium() {
    // typeInterstitial: enabled by the defaults, gap 10 minutes (resolveAdSlot)
    assertTrue(AdAvailability.INSTANCE.check(prefs, type));
    prefs.setLastInterstitialTime(type, minutesAgo(9));
    // Nine minutes is inside the ten-minute gap, so the ad is refused; at exactly ten minutes it
    // is allowed again.
    assertFalse(AdAvailability.INSTANCE.check(prefs, type));
    prefs.setLastInterstitialTime(type, minutesAgo(10));
    assertTrue(AdAvailability.INSTANCE.check(prefs, type));
    // a type no remote switch enables
    assertFalse(AdAvailability.INSTANCE.check(prefs, AdIdConfig.typeHomeBanner));
    // Setting a redeem code makes the user premium, which refuses the ad even though its gap has
    // passed.
    prefs.setRedeemCode("code");
    assertFalse(AdAvailability.INSTANCE.check(prefs, type));
  }

  @Test
  public void preloadWaitsForTheGapSinceItsAdSpaceWasShown() {
    InternalConfigs configs = new InternalConfigs(app);
    int alt = AdIdConfig.typePremiumAlt;
    assertTrue(InterstitialPolicy.companion.shouldLoad(configs, alt));
    // Recording a display under the ad_space_ key for the alt type stops its preload right away.
    configs.updateCampaignLastDisplayTime("ad_space_" + alt);
    assertFalse(InterstitialPolicy.companion.shouldLoad(configs, alt));
    assertFalse(InterstitialPolicy.companion.shouldLoad(configs, AdIdConfig.typeHomeBanner));
  }
}
