/*
 * Exercises InternalConfigs under Robolectric's application in three areas: first-time markers,
 * per-key campaign display counters and the keyboard style JSON. Each test builds its instances
 * over the same application. Asserting through a second, new instance shows that the values are
 * shared between instances rather than held in one object.
 */
package indi.shinado.piping.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalConfigsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstTimeMarkers() {
        InternalConfigs configs = new InternalConfigs(app);
        // isFirstTimeWith stays true on repeated reads until clearFirstTimeWith is called.
        assertTrue(configs.isFirstTimeWith("rate_us"));
        assertTrue(configs.isFirstTimeWith("rate_us"));
        configs.clearFirstTimeWith("rate_us");
        assertFalse(new InternalConfigs(app).isFirstTimeWith("rate_us"));
        // isFirstTimeUsing differs: its first call answers true and every later call answers
        // false.
        assertTrue(configs.isFirstTimeUsing("check_default_theme"));
        assertFalse(configs.isFirstTimeUsing("check_default_theme"));
    }

    @Test
    public void campaignCountersCountDisplaysPerKeyAndPackage() {
        InternalConfigs configs = new InternalConfigs(app);
        assertEquals(0, configs.getCampaignDisplayTimes("apply_4_free"));
        assertEquals(0L, configs.getCampaignLastDisplayTime("apply_4_free"));
        // With nothing recorded, the overload returns the default it is given, here 7, instead of
        // 0.
        assertEquals(7L, configs.getCampaignLastDisplayTime("apply_4_free", 7));
        long before = System.currentTimeMillis();
        // Each update without a count adds one display, so two calls give 2.
        configs.updateCampaignLastDisplayTime("apply_4_free");
        configs.updateCampaignLastDisplayTime("apply_4_free");
        assertEquals(2, new InternalConfigs(app).getCampaignDisplayTimes("apply_4_free"));
        assertTrue(configs.getCampaignLastDisplayTime("apply_4_free", 0) >= before);
        // The count argument is added to the stored total: 2 + (-1) = 1, then 1 + 100 = 101.
        configs.updateCampaignLastDisplayTime("apply_4_free", -1);
        assertEquals(1, configs.getCampaignDisplayTimes("apply_4_free"));
        configs.updateCampaignLastDisplayTime("apply_4_free", 100);
        assertEquals(101, configs.getCampaignDisplayTimes("apply_4_free"));
        // Counters are kept per key, so an unused key reads 0.
        assertEquals(0, configs.getCampaignDisplayTimes("aPage"));
        // The second constructor argument, a package name, scopes the counters, so another package
        // sees 0 for the same key.
        assertEquals(0, new InternalConfigs(app, "other.theme").getCampaignDisplayTimes("apply_4_free"));
    }

    @Test
    public void keyboardStyleJsonCarriesTheKeysThePreviewApplies() throws Exception {
        InternalConfigs configs = new InternalConfigs(app);
        configs.setDisplaySymbols(false);
        configs.setKeyboardStyle(3);
        configs.setKeyboardTextColor(0xFF00FF00);
        configs.setKeyboardBackground(0xFF101010);
        configs.setKeyboardLayout(240);
        configs.setKeyboardButtonColor(0x44FFFFFF);
        // The style comes back as a JSON string. Each setter fills one field, and
        // setKeyboardLayout's value appears under "height".
        JSONObject style = new JSONObject(configs.getCurrentKeyboardStyle());
        assertFalse(style.getBoolean("displaySymbols"));
        assertEquals(3, style.getInt("keyboardStyle"));
        assertEquals(0xFF00FF00, style.getInt("keyboardTextColor"));
        assertEquals(0xFF101010, style.getInt("keyboardBackground"));
        assertEquals(240, style.getInt("height"));
        assertEquals(0x44FFFFFF, style.getInt("keyboardButtonColor"));
        // with no restore point the restored style is the current one and nothing has changed
        assertEquals(configs.getCurrentKeyboardStyle(), configs.getRestoredKeyboardStyle());
        assertFalse(configs.hasConfigChanged());
    }
}
