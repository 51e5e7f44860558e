package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.aris.launcher.hacker2.R;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.StartPipeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Every plugin id reaches its window through the launcher's widget pipe. */
@RunWith(RobolectricTestRunner.class)
public class PluginWindowsTest {

    @Test
    public void everyPluginIdShowsItsViewInAWindow() {
        A3isTerminalHomeTest.Host host = Robolectric.buildActivity(A3isTerminalHomeTest.Host.class).setup().get();
        A3isTerminalHome launcher = new A3isTerminalHome();
        launcher.attach(host, null);
        launcher.onCreate(null);
        launcher.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup plugins = host.findViewById(R.id.plugins_layout);
        for (int id = 1; id <= 34; id++) {
            int shown = plugins.getChildCount();
            EventBus.getDefault().post(new StartPipeEvent(new PRI("pipe").addId(58).addExecutable("?widgetId=" + id).toString()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("id " + id, shown + 1, plugins.getChildCount());
            ViewGroup content = plugins.getChildAt(shown).findViewById(R.id.plugin_content);
            assertTrue("id " + id, content.getChildCount() > 0 && content.getChildAt(0).getWidth() > 0);
        }
        launcher.onPause();
        launcher.onDestroy();
    }
}
