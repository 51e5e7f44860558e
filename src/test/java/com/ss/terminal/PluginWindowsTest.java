/*
 * Opens launcher plug-in windows by posting pipe 58 with a widgetId on the default EventBus, then
 * checks what each window shows. startLauncher installs one launcher app labelled Maps, attaches a
 * fresh A3isTerminalHome to a Host borrowed from A3isTerminalHomeTest, and keeps the
 * plugins_layout container. show posts one request and hands back the single window it added.
 * Tests then feed a window its data, such as a notification listener or a simulated GPS fix, or
 * stop the launcher and check that coding windows go quiet. The last test builds a location view
 * directly on a plain Activity.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.hacker2.R;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.StartPipeEvent;
import com.ss.berris.themes.ThemeStoreTest;
import com.ss.common.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import indi.shinado.piping.feed.NotificationListener;
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView;
import kotlin.Unit;

/** Every plugin id reaches its window through the launcher's widget pipe. */
@RunWith(RobolectricTestRunner.class)
public class PluginWindowsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private A3isTerminalHome launcher;
    /**
     * The container each new plug-in window is appended to.
     */
    private ViewGroup plugins;

    @Before
    public void startLauncher() {
        // The Maps label later shows up in notification rows from this package.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps).nonLocalizedLabel = "Maps";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        A3isTerminalHomeTest.Host host = Robolectric.buildActivity(A3isTerminalHomeTest.Host.class).setup().get();
        launcher = new A3isTerminalHome();
        launcher.attach(host, null);
        launcher.onCreate(null);
        launcher.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        plugins = host.findViewById(R.id.plugins_layout);
    }

    @After
    public void stopLauncher() {
        // Pause comes before destroy, as on a finishing activity.
        launcher.onPause();
        launcher.onDestroy();
    }

    /**
     * Posts pipe 58 with executable "?widgetId=<id>", idles two seconds, asserts exactly one
     * window was added and returns it; with 3 windows before, the new one is child 3.
     */
    private View show(int id) {
        int shown = plugins.getChildCount();
        EventBus.getDefault().post(new StartPipeEvent(new PRI("pipe").addId(58).addExecutable("?widgetId=" + id).toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("id " + id, shown + 1, plugins.getChildCount());
        return plugins.getChildAt(shown);
    }

    @Test
    public void everyPluginIdShowsItsViewInAWindow() {
        // Ids 1 through 34 are opened in one launcher, so 34 windows pile up; each must hold
        // content already laid out with a non-zero width.
        for (int id = 1; id <= 34; id++) {
            ViewGroup content = show(id).findViewById(R.id.plugin_content);
            assertTrue("id " + id, content.getChildCount() > 0 && content.getChildAt(0).getWidth() > 0);
        }
    }

    @Test
    public void codingWindowsStopTypingWhenTheLauncherEnds() {
        TextView panther = show(31).findViewById(R.id.codingTv), encryption = show(34).findViewById(R.id.codingTv);
        launcher.onPause();
        launcher.onDestroy();
        // Texts are captured after destroy; a further second of looper time must leave both
        // unchanged.
        String p = panther.getText().toString(), e = encryption.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(p, panther.getText().toString());
        assertEquals(e, encryption.getText().toString());
    }

    @Test
    public void notificationWindowListsWhatTheListenerHears() {
        View window = show(32);
        View hint = window.findViewById(R.id.tap_for_permission_tv);
        // The permission hint is visible before any listener has connected.
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The listener is built as a Robolectric service and connected by hand, which is expected
        // to hide the hint.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        Notification n = NotificationHelper.Companion.createBuilder(app).setContentTitle("Hello").setContentText("there").build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.maps", "com.example.maps", 1, null, 0, 0, n,
                Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, hint.getVisibility());
        RecyclerView list = window.findViewById(R.id.recyclerView);
        // Two rows after one notification; the posted one is read at index 1.
        assertEquals(2, list.getChildCount());
        TextView title = list.getChildAt(1).findViewById(R.id.notification_title);
        // The row ends with the app label and the notification title joined by a bar, after a
        // closing bracket.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("] Maps|Hello"));
    }

    @Test
    public void locationWindowLocatesOnceAllowedAndSharesTheSpot() throws Exception {
        // Permission is granted before the window opens, so it starts by showing the location
        // loading text.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View window = show(1);
        TextView loading = window.findViewById(R.id.loading_text);
        assertEquals(app.getString(R.string.loading_location), loading.getText().toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        // simulateLocation delivers the fix; idle runs what that posts, after which the text moves
        // on to the image loading text.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.loading_location_image), loading.getText().toString());

        // the send button shares the spot as a script code, to the app the user picks
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, send);
        window.findViewById(R.id.location_send).performClick();
        // Waits until a chooser dialog exists, then picks its first item.
        ThemeStoreTest.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(notes, shared.getComponent());
        // The shared text must carry pipe 38 with the fix as "lat,lng" and name UNKNOWN,
        // Base64-encoded URL-safe and without line breaks.
        String script = new PRI("pipe").addId(38).addParameter("location", "51.5,-0.12").addParameter("name", "UNKNOWN").toString();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(
                Base64.encodeToString(script.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP)));
    }

    /** A screen that builds no dialogs for plug-ins shares the spot too, without a spinner. */
    @Test
    public void locationSharesFromAScreenWithoutHostDialogs() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyLocationView location = new MyLocationView(launcher, screen, null, "test");
        // load takes fixed coordinates, a name and two no-op callbacks and returns the view set as
        // the screen's content.
        screen.setContentView(location.load(51.5, -0.12, "neo", "", () -> Unit.INSTANCE, () -> Unit.INSTANCE));
        screen.findViewById(R.id.location_send).performClick();
        // The test passes once a chooser dialog appears; destroy then releases the view.
        ThemeStoreTest.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        location.destroy();
    }
}
