/*
 * Reads RemoteConfigManager values from its bundled defaults under Robolectric, where no server
 * has answered. Keys are resolved with the unpaid suffix hacker2. Covers plain reads of each type,
 * and by-language reads that try key plus suffix, then the plain key, then the caller's default.
 * Also checks that two values are nonzero.
 */
package app.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.berris.impl.BuildHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final RemoteConfigManager config = new RemoteConfigManager();

  @Before
  public void unpaidSuffix() {
    // Clears the cached suffix before each test so that by-language keys are built from the unpaid
    // suffix hacker2.
    BuildHelper.suffixCache = null;
  }

  @Test
  public void readsTheDefaultsXml() {
    assertTrue(config.getBoolean(RemoteConfigManager.showBootLog));
    assertEquals(150, config.getInt(RemoteConfigManager.goldToPremium));
    assertEquals("", config.getString(RemoteConfigManager.wppAppPkgName));
    // the getter once used as the manager: the received flag is false until a server answers
    assertFalse(RemoteConfigManager.companion.getOrCreateInstance()
        .getBoolean(RemoteConfigManager.companion.getHasReceivedRemoteConfig()));
  }

  @Test
  public void byLanguageReadsKeySuffixThenKeyThenDefault() {
    assertEquals("hacker2", BuildHelper.getSuffix(app));
    // pro_configurable_hacker2 is false: it wins over the default true
    assertFalse(config.getBooleanByLanguage(app, RemoteConfigManager.companion.getProConfigurable(), true));
    // no enable_apply_theme_free_hacker2: the plain key gives 2
    assertEquals(2, config.getIntByLanguage(app, RemoteConfigManager.companion.getEnableApplyThemeFree(), -1));
    // Returns false despite the default true, so a stored value for this key answers the read.
    assertFalse(config.getBooleanByLanguage(app, "load_more_enabled", true));
    // A key found in neither form returns the caller's default.
    assertEquals(-1, config.getIntByLanguage(app, "no_such_key", -1));
  }

  @Test
  public void divisorsAreNeverZero() {
    // Both values must read as nonzero from the defaults.
    assertNotEquals(0, config.getInt(RemoteConfigManager.toManyAdsCurrencies));
    assertNotEquals(0, config.getInt(RemoteConfigManager.showTiredOfVideosInterval));
  }
}
