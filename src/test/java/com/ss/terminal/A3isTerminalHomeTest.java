/*
 * Drives the terminal launcher end to end inside a Robolectric activity. Each test installs three
 * launcher apps, builds a Host activity, attaches a fresh A3isTerminalHome to it, then runs
 * onCreate and onResume and idles the main looper. Tests then type commands as key events, post
 * pipe events on the default EventBus, click preview and overlay buttons, and read views back by
 * id. Host and the test's own PremiumEvent subscriber both append to the static calls list.
 * Assertions on its exact contents therefore also check the order of host requests and premium
 * events.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.hacker2.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.ss.aris.open.console.functionality.ISelectWallpaper;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.StartPipeEvent;
import com.ss.arison.views.OverlayRelativeLayout;
import com.ss.berris.BillingManager;
import com.ss.berris.IDialog;
import com.ss.berris.events.PremiumEvent;
import com.ss.berris.impl.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ids.RemoteConfigManager;
import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The terminal launcher attached to a host activity the way the dynamic-load framework does it.
 */
@RunWith(RobolectricTestRunner.class)
public class A3isTerminalHomeTest {
    /**
     * The Robolectric application, used here to send package broadcasts and to build PrefsManager
     * and InternalConfigs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because Host instances are created by Robolectric and cannot reach the test object;
     * setUp clears it so entries never carry over between tests.
     */
    private static final List<String> calls = new ArrayList<>();

    /** The host's part for an unpaid user; it records what the launcher asks of it. */
    public static class Host extends Activity implements BillingManager, IDialog, IConfigBridge, ISelectWallpaper {
        /**
         * Purchase requests are ignored, and the next three answers report an unpaid, logged-out
         * user with nothing pending.
         */
        public void requestPurchase(boolean s, String item, Function1<? super PurchaseResult, Unit> cb) { }
        public boolean isPremium() { return false; }
        public boolean isLoggedIn() { return false; }
        public boolean hasPendingPurchase() { return false; }
        /**
         * A plain Dialog on this activity, so a dialog requested from the host is one that
         * ShadowDialog can find.
         */
        public Dialog createDialog() { return new Dialog(this); }
        public DialogInterface createViewDialogWithButton(View v, String text, DialogInterface.OnClickListener l) { return null; }
        /**
         * Records the source and answers APPLIED synchronously, so whatever follows a granted
         * request runs before the click that asked for it returns.
         */
        public void earnPoints(String from, String preview, boolean flag, Function1<? super Status, Unit> then) {
            calls.add("earnPoints " + from);
            then.invoke(Status.APPLIED);
        }
        /**
         * Only the source is kept, giving entries such as "themes tryMore".
         */
        public void displayThemes(String from) { calls.add("themes " + from); }
        public void selectBannerWidget(Function1<? super Integer, Unit> then) { }
        public void selectWallpaper() { calls.add("wallpaper"); }
    }

    private Host host;
    private A3isTerminalHome launcher;

    /** Installs an app with a launcher activity named label. */
    public static void install(String pkg, String label) {
        // Registers a Main activity with a MAIN/LAUNCHER intent filter in the shadow package
        // manager; the label becomes the display name the drawer and notification rows show.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Three seconds of virtual main-looper time run posted and delayed work; nothing waits in real
     * time.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void type(String text) {
        // The virtual keyboard map yields down and up events per character (plus shift events for
        // capitals); only downs go to onKeyDown, so "maps" arrives as four key downs.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            if (e.getAction() == KeyEvent.ACTION_DOWN) launcher.onKeyDown(e.getKeyCode(), e);
        }
        // Enter runs the typed text, and the idle lets its results, such as a started activity,
        // settle before the asserts.
        launcher.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * Sends a down and an up fifty milliseconds apart at the view's centre to its parent, so the
     * parent's own touch handling decides what was hit.
     */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are in the parent's coordinates, the space its dispatchTouchEvent
        // uses: a 100 by 40 child at left 0, top 80 is hit at (50, 100).
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The container applyPreview fills; tests press its buttons and expect it empty once a preview
     * ends.
     */
    private ViewGroup previews() {
        return host.findViewById(R.id.theme_preview_container);
    }

    @Subscribe
    public void onPremiumChanged(PremiumEvent event) {
        calls.add("premium " + event.isPremium());
    }

    @Before
    public void setUp() {
        calls.clear();
        // Installed before the launcher exists so its first app list has them; lowercase "apple"
        // separates case-insensitive order from code-point order, where 'a' (97) sorts after 'M'
        // (77) and 'Z' (90).
        install("com.example.maps", "Maps");
        install("com.example.zebra", "Zebra");
        install("com.example.apple", "apple");
        // setup() takes Host through create, start, resume and visible, so the launcher attaches
        // to a laid-out window.
        host = Robolectric.buildActivity(Host.class).setup().get();
        launcher = new A3isTerminalHome();
        // The launcher is built with new, not by Robolectric, so attach gives it the host and its
        // lifecycle calls are made by hand in activity order.
        launcher.attach(host, null);
        launcher.onCreate(null);
        launcher.onResume();
        idle();
        // Registered after startup, so ordinary posts made during startup never reach calls.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; a registration left behind would keep a finished test
        // object receiving later tests' events.
        EventBus.getDefault().unregister(this);
        launcher.onDestroy();
    }

    @Test
    public void typingAnAppsNameAndEnterOpensIt() {
        type("maps");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.maps", started.getComponent().getPackageName());
    }

    @Test
    public void drawerPipeOpensTheDrawerOfAppsSortedByLetter() {
        type("drawer");
        // the panel slides while the window is drawn, as on a screen
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Ten drawn frames, each followed by 100 ms of looper time, give the panel about a second
        // of drawing-driven animation.
        for (int i = 0; i < 10; i++) {
            host.getWindow().getDecorView().draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView drawer = host.findViewById(R.id.app_drawer);
        // getData hands back the adapter's own list, so later inserts show up in apps, while names
        // is a snapshot taken now.
        List<?> apps = ((BaseQuickAdapter<?, ?>) drawer.getAdapter()).getData();
        List<String> names = new ArrayList<>();
        for (Object app : apps) names.add(((Pipe) app).getDisplayName());
        // apple before Maps before Zebra holds only under case-insensitive ordering.
        assertTrue(names.indexOf("apple") < names.indexOf("Maps"));
        assertTrue(names.indexOf("Maps") < names.indexOf("Zebra"));
        // an app installed meanwhile lands in its own letter's place
        for (String name : new String[]{"Zoo1", "Zoo2", "Zoo3", "Zoo4", "Zoo5", "Zoo6", "Zoo7", "Zoo8", "Zoo9", "Banana"}) {
            install("com.example." + name, name);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example." + name)));
        }
        idle();
        // The slot after apple in the live list must now hold Banana, ahead of Maps.
        assertEquals("Banana", ((Pipe) apps.get(names.indexOf("apple") + 1)).getDisplayName());
        // and the side bar's last letter, Z, still scrolls to the Z apps
        View bar = host.findViewById(R.id.quickSideBarView);
        long t = SystemClock.uptimeMillis();
        // A single DOWN one pixel above the bar's bottom edge lands on its last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
        idle();
        Pipe first = (Pipe) apps.get(((LinearLayoutManager) drawer.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(first.getDisplayName(), first.getDisplayName().startsWith("Z"));
        // The jump must leave the sliding panel expanded.
        assertEquals(PanelState.EXPANDED, ((SlidingUpPanelLayout) host.findViewById(R.id.slidingUpPanel)).getPanelState());
    }

    @Test
    public void wallpaperAndKeyboardPipesReachHostAndWidgets() {
        type("wallpaper");
        EventBus.getDefault().post(new StartPipeEvent(new PRI("pipe").addId(104).toString()));
        // Typing records the host's selectWallpaper first; posting pipe 104 then adds exactly one
        // PremiumEvent, reporting false.
        assertEquals(List.of("wallpaper", "premium false"), calls);
    }

    @Test
    public void addNewWindowTutorialOpensPickerAndChosenPluginWindowShows() {
        ViewGroup content = host.findViewById(android.R.id.content);
        // The last child of the content frame is expected to be the tutorial overlay from startup;
        // the cast fails if something else came later.
        OverlayRelativeLayout tutorial = (OverlayRelativeLayout) content.getChildAt(content.getChildCount() - 1);
        ViewGroup plugins = host.findViewById(R.id.plugins_layout);
        int shown = plugins.getChildCount();

        ((ViewGroup) tutorial.findViewById(R.id.contentLayout)).getChildAt(0).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The row is tapped through the RecyclerView's touch dispatch rather than clicked
        // directly.
        tap(list.getChildAt(0));

        // Choosing a plug-in closes the picker, detaches the tutorial and adds exactly one plug-in
        // window.
        assertFalse(picker.isShowing());
        assertNull(tutorial.getParent());
        assertEquals(shown + 1, plugins.getChildCount());
    }

    @Test
    public void lockedKeyboardPreviewGoesThroughEarnPointsAndRestore() {
        launcher.applyPreview("kb");
        previews().findViewById(R.id.btn_no).performClick();
        previews().findViewById(R.id.btn_apply).performClick();
        // The premium event comes before the earnPoints request; Host's immediate APPLIED leaves
        // the preview container empty.
        assertEquals(List.of("premium false", "earnPoints applyKeyboard"), calls);
        assertEquals(0, previews().getChildCount());
    }

    @Test
    public void unlockedPreviewOffersMoreThemesAndDeclinedConfigSkipsNextPreview() {
        // Adds as many points as the remote config's gold-to-premium value, after which the theme
        // preview offers a More button.
        new PrefsManager(app).addPoints(new RemoteConfigManager().getInt(RemoteConfigManager.companion.getGoldToPremium()));
        launcher.applyPreview("theme");
        previews().findViewById(R.id.btn_more).performClick();
        assertEquals(List.of("themes tryMore"), calls);

        InternalConfigs configs = new InternalConfigs(app);
        String inUse = configs.getCurrentKeyboardStyle();
        // A restore point plus a switch to keyboard style 5 makes a pending change that the
        // overlay can undo.
        configs.setRestorePoint("{}");
        configs.setKeyboardStyle(5);
        boolean[] restored = {false};
        launcher.showConfigChangeOverlay(() -> Unit.INSTANCE, () -> {
            restored[0] = true;
            return Unit.INSTANCE;
        });
        // Declining must run the restore callback and put back the keyboard style that was in use.
        previews().findViewById(R.id.btn_no).performClick();
        // A theme preview asked for right after the decline leaves the container empty.
        launcher.applyPreview("theme");
        assertTrue(restored[0]);
        assertEquals(inUse, configs.getCurrentKeyboardStyle());
        assertEquals(0, previews().getChildCount());
    }

    @Test
    public void overlayWindowShowsTitleLocksAndClosesWhenCallbackLets() {
        boolean[] state = {false, false};
        Pipe pipe = launcher.getPipeManager().getBasePipeById(101).getDefaultPipe();
        // onViewClosed records the close and returns true, since the assignment's value is true,
        // and the window is expected to detach after it.
        OverlayRelativeLayout window = (OverlayRelativeLayout) launcher.displayOverlay(new TextView(host), pipe, 200, 120,
                new AdvanceConsole.ViewEventCallback() {
                    public boolean onViewClosed() { return state[0] = true; }
                    public void onFocusChange(boolean hasFocus) { }
                });
        assertEquals(pipe.getDisplayName(), ((TextView) window.findViewById(R.id.window_title)).getText().toString());

        window.lock("LOCKED", "tap", () -> {
            state[1] = true;
            return Unit.INSTANCE;
        });
        idle();
        assertEquals("LOCKED", ((TextView) window.findViewById(R.id.title)).getText().toString());
        // The click goes to the text area, not the title, and runs the lock's callback.
        window.findViewById(R.id.text_area).performClick();
        assertTrue(state[1]);

        // The close control is found by a tag holding the menu_close id value, not by its view id.
        window.findViewWithTag(R.id.menu_close).performClick();
        idle();
        assertTrue(state[0]);
        assertNull(window.getParent());
    }
}
