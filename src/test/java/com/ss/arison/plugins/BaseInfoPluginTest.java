/*
 * Robolectric tests of the device-figure plugins built by PluginFactory: id 14 shows battery
 * figures and id 20 shows memory and storage. Each test feeds the figures through Robolectric
 * shadows or a sticky broadcast, builds the plugin at slot 1 and calls getItemView to inflate its
 * view. For live figures it then calls onStart and idles the main looper before reading the
 * TextViews, and it ends with onStop.
 */
package com.ss.arison.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ss.arison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoPluginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs a MemoryInfo on the ActivityManager shadow. The shown percentage is the used share,
     * total minus available: for example, 1024 available of 4096 gives 3072 of 4096, or 75%.
     */
    private void setMemory(long avail, long total, boolean low) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        info.totalMem = total;
        info.lowMemory = low;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private String text(BasePlugin plugin, int id) {
        return ((TextView) plugin.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void batteryFiguresComeFromTheBatteryBroadcast() {
        // The broadcast is sticky, so the plugin receives it when it registers in onStart. Level
        // 114 on a scale of 200 gives 114 * 100 / 200 = 57, shown as 57%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 114)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        BasePlugin blue = PluginFactory.createPlugin(1, 14, context, null, null);
        blue.getItemView();
        blue.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", text(blue, R.id.figure_battery_text));
        assertEquals("CHARGING", text(blue, R.id.figure_status));
        blue.onStop();
    }

    @Test
    public void memoryAndStorageAreShownAsUsedPercent() {
        setMemory(1024, 4096, false);
        // The data directory gets 200 total blocks with 50 free and 50 available, so 150 of 200
        // are used, which is 75%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 50, 50);
        BasePlugin linear = PluginFactory.createPlugin(1, 20, context, null, null);
        linear.getItemView();
        assertEquals("75%", text(linear, R.id.figure_memory_text));
        assertEquals("75%", text(linear, R.id.figure_storage_text));
    }

    @Test
    public void lowMemoryWarnsUntilMemoryIsFreeAgain() {
        setMemory(100, 1000, true);
        BasePlugin linear = PluginFactory.createPlugin(1, 20, context, null, null);
        linear.getItemView();
        // The theme colour is applied before onStart so the test can check that it comes back
        // after the low-memory warning.
        linear.applyThemeColor(Color.GREEN);
        TextView memory = linear.getView().findViewById(R.id.figure_memory_text);
        linear.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90%", memory.getText().toString());
        // With lowMemory true the figure turns red; 900 of 1000 used shows as 90%.
        assertEquals(Color.RED, memory.getCurrentTextColor());
        setMemory(600, 1000, false);
        // Advancing the main looper by two seconds lets the plugin's periodic refresh read the new
        // info. Now 400 of 1000 are used, shown as 40%, and with lowMemory false the green theme
        // colour returns.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("40%", memory.getText().toString());
        assertEquals(Color.GREEN, memory.getCurrentTextColor());
        linear.onStop();
    }
}
