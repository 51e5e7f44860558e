/*
 * Checks the lock over the launcher's bottom widget, found as widget_lock inside
 * filesystem_placeholder, and the rebuild of the top widget. RewardHost pays out every rewarded
 * request at once, so a click on the lock unlocks within the same call. start attaches a fresh
 * launcher to such a host and idles five seconds. One test unlocks by reward and forces a rebuild
 * with WidgetChangedEvent. The other unlocks by redeem code through onPurchaseChanged and posts
 * ConsoleStyleEvent to replace the top widget.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aris.launcher.hacker2.R;
import com.ss.arison.event.ConsoleStyleEvent;
import com.ss.arison.events.WidgetChangedEvent;
import com.ss.berris.impl.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class WidgetLockTest {

    /** A host whose rewarded video always pays out. */
    public static class RewardHost extends A3isTerminalHomeTest.Host {
        @Override
        public void earnPoints(String from, String preview, boolean flag, Function1<? super Status, Unit> then) {
            // Answers REWARDED synchronously and, unlike its parent, records nothing.
            then.invoke(Status.REWARDED);
        }
    }

    private View lock(RewardHost host) {
        return host.findViewById(R.id.filesystem_placeholder).findViewById(R.id.widget_lock);
    }

    private A3isTerminalHome start(RewardHost host) {
        A3isTerminalHome launcher = new A3isTerminalHome();
        launcher.attach(host, null);
        launcher.onCreate(null);
        launcher.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return launcher;
    }

    @Test
    public void bottomWidgetIsLockedUntilARewardedVideoAndRebuiltOnWidgetChange() {
        RewardHost host = Robolectric.buildActivity(RewardHost.class).setup().get();
        A3isTerminalHome launcher = start(host);
        View locked = lock(host);
        assertEquals(View.VISIBLE, locked.getVisibility());
        // The input field stays shown while the widget is locked.
        assertTrue(host.findViewById(R.id.input).isShown());

        locked.performClick();
        // Hidden with no idle, because the reward answer is synchronous.
        assertEquals(View.GONE, locked.getVisibility());
        EventBus.getDefault().post(new WidgetChangedEvent(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A new lock view after the rebuild, still hidden, so the reward outlives the rebuild.
        assertNotSame(locked, lock(host));
        assertEquals(View.GONE, lock(host).getVisibility());
        launcher.onDestroy();
    }

    @Test
    public void premiumUnlocksTheBottomWidgetAndAConsoleStyleRebuildsTheTopOne() {
        RewardHost host = Robolectric.buildActivity(RewardHost.class).setup().get();
        A3isTerminalHome launcher = start(host);
        assertEquals(View.VISIBLE, lock(host).getVisibility());
        // onPurchaseChanged alone changes nothing while the host still reports no premium.
        launcher.onPurchaseChanged();
        assertEquals(View.VISIBLE, lock(host).getVisibility());

        new PrefsManager(host).setRedeemCode("code");
        // With a redeem code stored in prefs, the same call hides the lock.
        launcher.onPurchaseChanged();
        assertEquals(View.GONE, lock(host).getVisibility());

        ViewGroup top = host.findViewById(R.id.widgetLayout);
        View shown = top.getChildAt(0);
        EventBus.getDefault().post(new ConsoleStyleEvent(1));
        // The style event replaces the top widget during post, with no idle, and leaves exactly
        // one child.
        assertNotSame(shown, top.getChildAt(0));
        assertEquals(1, top.getChildCount());
        launcher.onDestroy();
    }
}
