/*
 * Hosts a small test fragment in TerminalActivity through TerminalActivity2's intent factory and
 * checks the arguments it receives, toolbar and window set-up for several theme flags, back
 * handling and menu dispatch. Page records the last menu item and lets each test decide whether
 * back is consumed; start builds the intent and the activity, and page fetches the fragment from
 * the placeholder container.
 */
package com.ss.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {

    /**
     * Public and static so it can be created from its class name, as fragments require.
     */
    public static class Page extends BaseFragment {
        /**
         * Set by a test to choose whether the fragment swallows back.
         */
        boolean consumeBack;
        MenuItem selected;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            return consumeBack;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item;
            // Returning true marks the item as handled by the fragment.
            return true;
        }
    }

    private TerminalActivity start(int theme, Bundle bundle) {
        Intent intent = TerminalActivity2.Companion.createIntent(Page.class, bundle, theme);
        // The factory's intent is expected to target TerminalActivity, not TerminalActivity2.
        assertEquals(TerminalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
    }

    private static Page page(TerminalActivity activity) {
        // The fragment is found by the id of the container it was placed in.
        return (Page) activity.getSupportFragmentManager().findFragmentById(R.id.terminal_placeholder);
    }

    @Test
    public void loadsTheNamedFragmentWithTheExtrasAsArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "test");
        TerminalActivity activity = start(0, bundle);
        Page page = page(activity);
        // The extras reach the fragment as its arguments, together with the fragment's class name
        // under fragment.
        assertEquals("test", page.getArguments().getString("from"));
        assertEquals(Page.class.getName(), page.getArguments().getString("fragment"));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // With flag 0 the toolbar shows and the content is padded below it.
        assertTrue(activity.findViewById(R.id.terminal_placeholder).getPaddingTop() > 0);
    }

    @Test
    public void themeFlagsHideOrDimTheToolbarAndSetTheWindow() {
        // This flag combination is expected to hide the toolbar and make the window fullscreen.
        TerminalActivity hidden = start(1048576 | 4096, null);
        assertEquals(View.GONE, hidden.findViewById(R.id.toolbar).getVisibility());
        assertTrue((hidden.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Flag 16 alone is expected to dim the toolbar, drop the top padding and set the light
        // status bar flag, without fullscreen.
        TerminalActivity light = start(16, null);
        int dim = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.dim_transparent);
        assertEquals(dim, ((ColorDrawable) light.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0, light.findViewById(R.id.terminal_placeholder).getPaddingTop());
        assertTrue((light.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertFalse((light.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void backAsksTheFragmentFirst() {
        TerminalActivity activity = start(0, null);
        page(activity).consumeBack = true;
        // While the page consumes back the activity stays open; once it declines, back finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        page(activity).consumeBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsGoToTheFragmentAndHomeFinishes() {
        TerminalActivity activity = start(0, null);
        RoboMenu menu = new RoboMenu(activity);
        // A stale entry is added so the test can see that onPrepareOptionsMenu clears the menu.
        menu.add("stale");
        activity.onPrepareOptionsMenu(menu);
        assertEquals(0, menu.size());

        // An item the activity does not handle itself is passed to the fragment, and the activity
        // stays open.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(42)));
        assertEquals(42, page(activity).selected.getItemId());
        assertFalse(activity.isFinishing());
        // The home item is handled by finishing the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
