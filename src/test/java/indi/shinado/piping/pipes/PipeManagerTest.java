/*
 * Drives a PipeManager end to end under Robolectric. setUp makes a fake app package present, then
 * builds the manager over a test console and host that write each observable callback into calls.
 * It registers six base pipes by id and starts the manager. The tests type text into search, turn
 * PRI scripts into pipes with getPipeByScript, run what they get and compare the recorded calls
 * and started intents. Others check DockManager order and alias lookup, and collect the
 * AppInstallChangeEvents posted on the EventBus after package broadcasts.
 */
package indi.shinado.piping.pipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import com.ss.aris.open.console.functionality.ISelectWallpaper;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.HomeDefaultSettable;
import com.ss.berris.PurchaseListener;
import com.ss.arison.multiple.AppDrawerPipe;
import com.ss.arison.multiple.Switch2KeyboardPipe;
import com.ss.arison.multiple.WallpaperPipe;
import com.ss.arison.multiple.WidgetPipe;
import com.ss.terminal.A3isTerminalHomeTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;
import indi.shinado.piping.pipes.system.AppInstallChangeEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class PipeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks in the order the pipes made them. Tests compare the whole list, so any extra
     * recorded call fails them.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Filled by onAppInstallChange, and only while this instance is registered on the bus.
     */
    private final List<AppInstallChangeEvent> events = new ArrayList<>();
    /**
     * Set in setUp and handed to pipes through TestConsole.getPipeManager.
     */
    private PipeManager manager;

    /** The launcher's part: records what the pipes ask of it. */
    private class TestConsole implements AdvanceConsole, HomeDefaultSettable, PurchaseListener {
        public void input(String text) { calls.add("input " + text); }
        public void start(String url) { calls.add("start " + url); }
        public PipeManager getPipeManager() { return manager; }
        /**
         * Permission and result requests are ignored and the display methods return null; no test
         * checks them.
         */
        public void requestPermission(String[] p, PermissionCallback c) { }
        public void requestResult(Intent intent, ResultCallback c) { }
        public Overlay displayOverlay(View v, Pipe p, int w, int h, ViewEventCallback c) { return null; }
        public ITab displayViewInTerminal(View v, Pipe p) { return null; }
        public void displayPlugin(int id) { calls.add("plugin " + id); }
        public Typeface getTypeface() { return Typeface.MONOSPACE; }
        public int getTextColor() { return 0xFF00FF00; }
        public void goSetDefaultHomeApp(String key, Function1<? super Boolean, Unit> then) { }
        public void expandDrawer() { calls.add("drawer"); }
        /**
         * Nothing counts as purchased. onPurchaseChanged records "keyboard", the entry that
         * running the pipe with id 104 leaves in the list checked by
         * typedTextFindsPipesAndRunsThem.
         */
        public boolean isPurchased() { return false; }
        public void onPurchaseChanged() { calls.add("keyboard"); }
    }

    /** The host activity's part. */
    private class Host extends ContextWrapper implements ISelectWallpaper {
        /**
         * Wraps the test application, so activities started through this host are recorded where
         * shadowOf(app) reads them.
         */
        Host() { super(app); }
        public void selectWallpaper() { calls.add("wallpaper"); }
    }

    /**
     * Reduces pipes to their display names so lists can be compared with Arrays.asList.
     */
    private static List<String> names(List<Pipe> pipes) {
        List<String> names = new ArrayList<>();
        for (Pipe pipe : pipes) names.add(pipe.getDisplayName());
        return names;
    }

    @Subscribe
    public void onAppInstallChange(AppInstallChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Made present before the manager starts, so search can find it as "Orbit Notes".
        A3isTerminalHomeTest.install("com.example.orbit", "Orbit Notes");
        manager = new PipeManager(new Host(), new TestConsole(), () -> Arrays.asList(new ApplicationPipe(2),
                new WidgetPipe(58), new AppDrawerPipe(101), new WallpaperPipe(102), new Switch2KeyboardPipe(104), new InstantRunPipe(4)));
        manager.start();
    }

    @Test
    public void typedTextFindsPipesAndRunsThem() {
        // Input made only of whitespace finds nothing.
        assertTrue(manager.search("  ").isEmpty());
        // The lowercase "orb" still finds "Orbit Notes", so matching ignores case (as does "com"
        // for "Comet" later).
        List<Pipe> found = manager.search("orb");
        assertEquals("Orbit Notes", found.get(0).getDisplayName());
        found.get(0).startExecution();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.orbit", launched.getComponent().getPackageName());
        // NEW_TASK is needed because the launch comes from a ContextWrapper over the application,
        // not from an activity.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the first-run instant: typed text goes to its web address
        new InstantEntity("pipe://id=4/exe=https%3A%2F%2Fwww.google.com%2Fsearch%3Fq%3D", "Google", "website").save();
        // Once the instant is saved, any typed text yields "Google: <text>" first. Running it
        // passes the decoded address plus the text to console.start, with "red cats" becoming
        // "q=red+cats".
        Pipe web = manager.search("red cats").get(0);
        assertEquals("Google: red cats", web.getDisplayName());
        web.startExecution();

        manager.search("drawer").get(0).startExecution();
        manager.search("wallp").get(0).startExecution();
        // a ghost pipe: typed text never finds it, its script does
        assertEquals(Arrays.asList("Google: keyboard"), names(manager.search("keyboard")));
        // A script with id 104 and an empty executable resolves the keyboard pipe that typed text
        // cannot reach.
        manager.getPipeByScript("pipe://id=104/exe=").startExecution();
        assertEquals(Arrays.asList("start https://www.google.com/search?q=red+cats", "drawer", "wallpaper", "keyboard"), calls);
    }

    @Test
    public void scriptsFindTheirPipes() {
        // PRI percent-encodes the executable, so "?widgetId=3" becomes "%3FwidgetId%3D3".
        String widget = new PRI("pipe").addId(58).addExecutable("?widgetId=3").toString();
        assertEquals("pipe://id=58/exe=%3FwidgetId%3D3", widget);
        // The widget pipe reads widgetId 3 back out of the script and calls displayPlugin(3).
        manager.getPipeByScript(widget).startExecution();
        assertEquals(Arrays.asList("plugin 3"), calls);

        // For id 2 the executable is a package name: an installed one resolves to its app pipe,
        // one that is not installed gives null, and so does an unknown id such as 77.
        assertEquals("Orbit Notes", manager.getPipeByScript("pipe://id=2/exe=com.example.orbit").getDisplayName());
        assertNull(manager.getPipeByScript("pipe://id=2/exe=com.whatsapp"));
        assertNull(manager.getPipeByScript("pipe://id=77/exe=x"));
    }

    @Test
    public void dockKeepsItsPipesInOrderAndAnAliasIsFoundFirst() throws Exception {
        Pipe keyboard = manager.getBasePipeById(104).getDefaultPipe();
        DockManager dock = new DockManager(app);
        manager.addAlias(keyboard);
        // Adding the same pipe again keeps a single entry in its first place, giving Keyboard then
        // Orbit Notes.
        dock.add(keyboard);
        dock.add(manager.search("orbit").get(0));
        dock.add(keyboard);
        assertEquals(Arrays.asList("Keyboard", "Orbit Notes"), names(dock.getPipes(manager)));
        // With the alias added, "Keyboard " (trailing space included) returns the keyboard pipe
        // alone.
        assertEquals(Arrays.asList("Keyboard"), names(manager.search("Keyboard ")));
        // Removing the pipe through the manager also drops it from what the dock returns on its
        // next read.
        manager.removeFromFolder(keyboard);
        assertEquals(Arrays.asList("Orbit Notes"), names(dock.getPipes(manager)));
    }

    @Test
    public void installsAndRemovalsUpdateTheAppsAndArePosted() {
        // Registered so that posted AppInstallChangeEvents land in events.
        EventBus.getDefault().register(this);
        A3isTerminalHomeTest.install("com.example.comet", "Comet");
        // The package URI names the package. Receivers run on the main looper, so idle() is needed
        // before the asserts see the change.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.comet")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Comet", manager.search("com").get(0).getDisplayName());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.orbit")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // EventBus.getDefault() is shared by the whole process, so this instance is removed from
        // it before the asserts can throw.
        EventBus.getDefault().unregister(this);
        assertTrue(manager.search("orb").isEmpty());
        // One event per broadcast, in order: added first with the app whose executable is the
        // package name, then removed.
        assertEquals(2, events.size());
        assertEquals(AppInstallChangeEvent.FLAG_ADDED, events.get(0).getFlag());
        assertEquals("com.example.comet", events.get(0).getApp().getExecutable());
        assertEquals(AppInstallChangeEvent.FLAG_REMOVED, events.get(1).getFlag());
    }
}
