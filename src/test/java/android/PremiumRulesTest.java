/*
 * Checks PrefsManager's install-time recording and points arithmetic, and the premium, trial and
 * access rules together with BuildHelper's suffix, under Robolectric. Tests start unpaid, and the
 * After method resets the purchase flag and the cached suffix so that no test leaks paid state
 * into the next.
 */
package android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ss.berris.impl.BuildHelper;
import com.ss.berris.impl.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In package android: only a test here can set the purchase check's field. */
@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final PrefsManager prefs = new PrefsManager(app);

  @After
  public void unpaid() {
    pda.purchased = false;
    // getSuffix caches its result, so the cache must be cleared for the next getSuffix call to
    // reflect a changed purchase state.
    BuildHelper.suffixCache = null;
  }

  @Test
  public void firstInstallIsRecordedOnce() {
    prefs.recordFirstInstall();
    assertTrue(prefs.getInstalledTime() > 0);
    // Writes 5 straight into the stored preference so the second call can be seen to keep an
    // existing install time.
    app.getSharedPreferences("berris_pref", Context.MODE_PRIVATE).edit().putLong("installedTime", 5).apply();
    prefs.recordFirstInstall();
    assertEquals(5, prefs.getInstalledTime());
  }

  @Test
  public void pointsAddSpendAndNeverGoBelowZero() {
    assertEquals(100, prefs.addPoints(100));
    assertEquals(70, prefs.addPoints(-30));
    // 70 - 100 would be -30; the balance is held at 0 instead.
    prefs.addPoints(-100);
    assertEquals(0, prefs.getPoints());
  }

  @Test
  public void unpaidNonProTrialIsValidOnlyWithEnoughPoints() {
    BuildHelper.suffixCache = null;
    assertEquals("hacker2", BuildHelper.getSuffix(app));
    assertEquals("play", BuildHelper.getChannel());
    assertFalse(BuildHelper.isPro() || BuildHelper.isChina() || BuildHelper.isDoger());
    assertFalse(prefs.checkPremiumEligibility() || prefs.isPremiumUser());
    assertFalse(prefs.isKitkatSecondary() || prefs.isKitkatTertiary());
    assertFalse(prefs.isFreeTrialValid());
    assertFalse(prefs.hasAccess());
    // 149 points still leave the trial invalid; one more point, 150, makes points enough and
    // grants access.
    prefs.addPoints(149);
    assertFalse(prefs.isFreeTrialValid());
    prefs.addPoints(1);
    assertTrue(prefs.isPointsEnough());
    assertTrue(prefs.hasAccess());
  }

  @Test
  public void aPurchaseMakesThePremiumChecksAndTheSuffixPaid() {
    pda.purchased = true;
    // Cleared after setting the purchase so that getSuffix recomputes with the paid state instead
    // of returning a cached unpaid suffix.
    BuildHelper.suffixCache = null;
    assertTrue(prefs.checkPremiumEligibility() && prefs.isPremiumUser() && prefs.isFreeTrialValid());
    assertEquals("launcher_pro", BuildHelper.getSuffix(app));
  }
}
