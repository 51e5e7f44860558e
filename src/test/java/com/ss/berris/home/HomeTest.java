/*
 * Drives the Home activity under Robolectric with a plug-in named in the "e_launcher" preferences
 * that only logs what it receives, and checks what Home forwards to it and how Home reacts to
 * starts, package updates, back presses and dialogs. Before each test, useRecordingTheme clears
 * the shared log and names RecordingTheme, so the log holds only the current test's calls. Every
 * Home is started through start, which keeps its controller so destroyHomes can tear each one down
 * afterwards. systemChooserAnswersHome changes how the package manager resolves the home intent,
 * which switches the app between being and not being the default home.
 */
package com.ss.berris.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aris.launcher.hacker2.R;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ss.arison.BaseAppDrawerLauncher;
import com.ss.arison.a3is.SetHomeHintActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** A theme plug-in that records what the host forwards to it. */
    public static class RecordingTheme extends DLBasePluginActivity {
        /**
         * Static because the test never holds the instance Home creates, so this shared list is
         * the only way to read what it received.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads "extra.class" from the bundle Home passes in; a null bundle would throw here.
            // The first log entry therefore shows both that the plug-in was created and which
            // class name it was given.
            calls.add("create " + savedInstanceState.getString("extra.class"));
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            calls.add("key " + keyCode);
            // Reports every key except back as handled; the first test expects Home to return true
            // for A, so Home's answer follows this one at least for that key.
            return keyCode != KeyEvent.KEYCODE_BACK;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permissions " + requestCode);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller made by start, including those of Homes that have since finished, so
     * that none outlives its test.
     */
    private final List<ActivityController<Home>> started = new ArrayList<>();

    @Before
    public void useRecordingTheme() {
        RecordingTheme.calls.clear();
        // commit writes the preference synchronously, so it is in place before start builds Home.
        app.getSharedPreferences("e_launcher", Context.MODE_PRIVATE).edit()
                .putString("launcher_class", RecordingTheme.class.getName()).commit();
    }

    @After
    public void destroyHomes() {
        // Each Home is paused first, so tests that pause a Home resume it again before they end,
        // and teardown starts from the resumed state.
        for (ActivityController<Home> c : started) c.pause().stop().destroy();
    }

    /** As the system starts it (with an action) or as the splash screen does (none). */
    private Home start(String action) {
        // A null action models the splash screen's start and ACTION_MAIN models the system's
        // start; the tests expect the boot text only in the first case.
        Intent intent = new Intent(app, Home.class).setAction(action);
        ActivityController<Home> c = Robolectric.buildActivity(Home.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /** No default home app: the home intent resolves to the system's chooser. */
    private void systemChooserAnswersHome(boolean noDefault) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With noDefault false, the chooser entry added earlier is removed, so the home intent
        // stops resolving to it.
        if (!noDefault) {
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(home, "android");
            return;
        }
        // A ResolveInfo in package "android" named ResolverActivity stands for the system chooser,
        // so adding it for the home intent makes the app look like it is not the default home.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ResolverActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, chooser);
    }

    @Test
    public void loadsTheNamedThemeAndForwardsLifecycleKeysResultsAndPermissions() {
        // A start with ACTION_MAIN skips the boot text, so create and resume are already logged
        // when setup returns.
        Home home = start(Intent.ACTION_MAIN);
        assertEquals("create " + RecordingTheme.class.getName(), RecordingTheme.calls.get(0));
        assertTrue(RecordingTheme.calls.contains("resume"));

        // KEYCODE_A has the value 29, which is why the expected log reads "key 29".
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        home.onActivityResult(7, Activity.RESULT_OK, null);
        home.onRequestPermissionsResult(8, new String[0], new int[0]);
        // Pausing through the controller makes "pause" the last of four entries logged in order
        // after the key press.
        started.get(0).pause();
        assertEquals("key 29, result 7, permissions 8, pause", String.join(", ",
                RecordingTheme.calls.subList(RecordingTheme.calls.size() - 4, RecordingTheme.calls.size())));
        // Resumes the Home again so that teardown's pause finds a resumed activity.
        started.get(0).resume();
    }

    @Test
    public void typesTheBootTextLineByLineBeforeTheThemeLoads() {
        Home home = start(null);
        TextView text = home.findViewById(com.ss.base.R.id.initTextView);
        // Only the first line of the default boot text is compared, because the remaining lines
        // are typed in over time.
        assertTrue(text.getText().toString().startsWith(InitText.INSTANCE.defaultText().split("\n")[0]));
        assertTrue(RecordingTheme.calls.isEmpty());

        // Ten seconds of main-looper time let the typing finish and the theme load; until then the
        // log must stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text.getText().toString().contains("access granted"));
        assertEquals("create " + RecordingTheme.class.getName(), RecordingTheme.calls.get(0));
    }

    @Test
    public void aNewHomeFinishesTheOlderOneAndSkipsTheBootText() {
        Home first = start(Intent.ACTION_MAIN);
        // Clearing the log makes index 0 belong to the second Home, which is expected to create
        // its plug-in at once, unlike the null-action start in the previous test.
        RecordingTheme.calls.clear();
        Home second = start(null);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertEquals("create " + RecordingTheme.class.getName(), RecordingTheme.calls.get(0));
    }

    @Test
    public void anUpdatedThemePackageRestartsHome() {
        Home home = start(Intent.ACTION_MAIN);
        // A package-added broadcast for the app's own package; idle delivers it, and Home is
        // expected to finish and start a fresh Home.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStaysOnTheDefaultHomeElseAsksToQuit() {
        Home home = start(Intent.ACTION_MAIN);
        // With no chooser entry, the app is the default home, so back neither finishes Home nor
        // shows a dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());

        systemChooserAnswersHome(true);
        // Once the chooser answers the home intent, back shows a quit dialog, and its OK button
        // finishes Home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.findViewById(com.aris.launcher.hacker2.R.id.btn_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dialogsAndTheDeviceAdminLock() {
        Home home = start(Intent.ACTION_MAIN);
        TextView view = new TextView(home);
        // A one-element array because the lambda can only capture effectively final locals.
        boolean[] clicked = {false};
        ((Dialog) home.createViewDialogWithButton(view, "OK", (d, w) -> clicked[0] = true))
                .findViewById(android.R.id.button1).performClick();
        // Idles the looper because the dialog button's listener runs through a posted message, not
        // directly inside performClick.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        Dialog dismiss = (Dialog) home.showDismissDialog(new TextView(home));
        assertEquals(home.getString(com.aris.launcher.hacker2.R.string.dismiss),
                ((TextView) dismiss.findViewById(android.R.id.button1)).getText().toString());

        // The test expects a RESULT_OK answer for request code 1023 to leave the keyguard locked.
        home.onActivityResult(1023, Activity.RESULT_OK, null);
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void loadsTheHomeClassThemeWhoseSetHomeFlowChecksTheHomeStateOnResume() {
        // With the preferences cleared, no launcher_class is stored, so Home falls back to the
        // class named by the home_class string resource.
        app.getSharedPreferences("e_launcher", Context.MODE_PRIVATE).edit().clear().commit();
        Home home = start(Intent.ACTION_MAIN);
        assertEquals(app.getString(R.string.home_class), home.getRemotePlugin().getClass().getName());

        systemChooserAnswersHome(true);
        // Collects each answer passed to the callback; it stays empty while the app is still not
        // the default home.
        List<Boolean> answers = new ArrayList<>();
        ((BaseAppDrawerLauncher) home.getRemotePlugin()).goSetDefaultHomeApp("banner", set -> {
            answers.add(set);
            // The callback is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        assertEquals(SetHomeHintActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // back without having chosen this app: the guide, whose button shows the hint again
        started.get(0).pause().resume();
        // Returning without choosing this app shows the guide dialog instead of reporting an
        // answer.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_positive).performClick();
        assertEquals(SetHomeHintActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answers.isEmpty());

        systemChooserAnswersHome(false);
        // Once the chooser entry is gone, the next resume reports true exactly once.
        started.get(0).pause().resume();
        assertEquals(List.of(true), answers);
    }
}
