/*
 * Requests a banner, an interstitial and a rewarded ad through AdManager under Robolectric, where
 * each request is expected to end without fill, and checks what each listener hears. Every success
 * callback calls fail(), so any load or show reaching one breaks the test; failure callbacks
 * append to the shared heard list or a local list of codes.
 */
package com.ss.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each ad kind requests through the ad service, gets no fill and tells the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Error messages collected from the banner and interstitial listeners.
   */
  private final List<String> heard = new ArrayList<>();

  @Test
  public void bannerNoFillReachesAListenerSetAfterTheRequest() {
    BannerAd banner = AdManager.INSTANCE.getBannerAd();
    banner.init(activity, "unit");
    banner.loadAd();
    shadowOf(Looper.getMainLooper()).idle();
    // The listener is set only after the looper has run the failed load, so the banner is expected
    // to keep the error and pass it to a listener set later.
    banner.setListener(new BannerAd.BannerAdListener() {
      @Override public void onAdLoaded(BannerAd ad) { fail(); }
      @Override public void onError(BannerAd ad, String error) { heard.add(error); }
    });
    assertEquals(List.of("3: No fill."), heard);
    // With no fill, createView is expected to return null rather than a view.
    assertNull(banner.createView(activity, 1));
  }

  @Test
  public void interstitialNoFillIsReportedAndNothingShows() {
    IInterstitialAd ad = AdManager.INSTANCE.createInterstitial();
    ad.load(activity, "unit");
    // Here the callback is set after load but before idling, so the failure is delivered through
    // the looper.
    ad.setAdLoadCallback(new IInterstitialAd.AdLoadCallback() {
      @Override public void onAdLoaded(IInterstitialAd ad) { fail(); }
      @Override public void onAdFailed(String msg) { heard.add(msg); }
    });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("3: No fill."), heard);
    // Showing an unfilled interstitial is expected to return the notAvailable result and call none
    // of the show callbacks.
    assertEquals(InterstitialAd2.AdResult.INSTANCE.notAvailable(), ad.show(new IInterstitialAd.AdShowCallback() {
      @Override public void onAdClosed() { fail(); }
      @Override public void onAdClicked(IInterstitialAd ad) { fail(); }
      @Override public void onAdShown(IInterstitialAd ad) { fail(); }
    }));
  }

  @Test
  public void rewardedNoFillGivesTheErrorCode() {
    List<Integer> codes = new ArrayList<>();
    AdManager.INSTANCE.createRewardedAd().load(activity, "unit", new RewardedAdListener() {
      @Override public void onRewardedVideoAdLoaded() { fail(); }
      @Override public void onRewardedVideoAdOpened() { fail(); }
      @Override public void onRewardedVideoStarted() { fail(); }
      @Override public void onRewardedVideoAdClosed() { fail(); }
      @Override public void onRewarded(int i) { fail(); }
      @Override public void onRewardedVideoAdLeftApplication() { fail(); }
      // Only the failure callback records; the expected code 3 matches the number in the message
      // the other ad kinds report.
      @Override public void onRewardedVideoAdFailedToLoad(int i) { codes.add(i); }
      @Override public void onRewardedVideoCompleted() { fail(); }
    });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(3), codes);
  }
}
