/*
 * Runs the app from its launcher entry the way a user does, following each activity it starts
 * until Home's terminal is up, and then exercises jobs reached from there. start resolves the
 * launcher activity from the package manager and builds it. Then, for up to ten rounds, it
 * advances the clock one second and opens whatever the current activity or the application
 * started, stopping when nothing new starts, and finally checks that it ended on Home.
 * tapAndFollow and enter drive the interface and let the looper run, so the starts and dialogs
 * they cause can be checked.
 */
package com.ss.berris.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aris.launcher.hacker2.R;
import com.ss.berris.configs.ConfigFragment;
import com.ss.berris.news.WebviewActivity;
import com.ss.berris.splash.WallpaperShadow;
import com.ss.berris.themes.Theme2;
import com.ss.berris.themes.ThemeManager;
import com.ss.berris.store.StoreFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import indi.shinado.piping.config.InternalConfigs;

/** The jobs reached from the app's launcher entry, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class JobsFromStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle(long ms) {
        // Advances the main looper's clock by ms milliseconds, running each task that comes due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher activity and follows what it starts until Home's terminal is up. */
    private Activity start() throws Exception {
        // setPackage limits the query to this app's own launcher activity; get(0) takes the first
        // match and throws if none exists.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Makes the intent explicit, so the built activity gets the same component the system
        // would deliver.
        launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        Activity current = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Ten rounds cap a chain of starts; if starts are still coming after that, the last
        // activity opened faces the Home assertion.
        for (int i = 0; i < 10; i++) {
            idle(1000);
            Intent next = shadowOf(current).getNextStartedActivity();
            // Starts made through the activity are checked first, then starts made through the
            // application context, because either may be used.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next == null) break;
            current = open(next);
        }
        // Three more seconds let Home's terminal finish loading before the tests use it.
        idle(3000);
        assertTrue(current instanceof Home);
        return current;
    }

    private Activity open(Intent intent) throws Exception {
        // Needs an explicit intent: a null component makes getComponent().getClassName() throw.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private Activity tapAndFollow(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        idle(1000);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        // If the tap started nothing, next is null and open fails, which fails the test.
        return open(next);
    }

    @Test
    public void theFirstStartResetsTheThemeAndOpensItsStartUpWindow() throws Exception {
        Activity home = start();
        InternalConfigs configs = new InternalConfigs(app);
        // The first start is expected to write exactly these start-up items and this init text
        // into the internal configs.
        assertEquals("13;", configs.getStartUpItems());
        assertEquals("> terminal ready", configs.getInitText());
        ViewGroup windows = home.findViewById(R.id.plugins_layout);
        // Exactly one window is expected, and its plugin_content must already hold views.
        assertEquals(1, windows.getChildCount());
        assertTrue(((ViewGroup) windows.getChildAt(0).findViewById(R.id.plugin_content)).getChildCount() > 0);
    }

    @Test
    public void drawerThemesOpensTheStoreAndSettingsTheConfiguration() throws Exception {
        Activity home = start();
        Activity store = tapAndFollow(home, R.id.btn_themes);
        assertTrue(((androidx.fragment.app.FragmentActivity) store).getSupportFragmentManager().getFragments().get(0) instanceof StoreFragment);
        // One more second lets the store fragment lay out its theme list.
        idle(1000);
        assertNotNull(store.findViewById(R.id.app_theme_rv));

        Activity config = tapAndFollow(home, R.id.btn_setting);
        assertTrue(((androidx.fragment.app.FragmentActivity) config).getSupportFragmentManager().getFragments().get(0) instanceof ConfigFragment);
    }

    @Test
    public void backOffTheDefaultHomeAsksToQuitWithACampaignForTheUnfilledBanner() throws Exception {
        Activity home = start();
        // Disabling the Home component means the app no longer answers the home intent, so back
        // takes the quit path.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, Home.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // After 300 ms with no ad fill, the view with id line is expected to be gone.
        idle(300);
        assertEquals(View.GONE, quit.findViewById(R.id.line).getVisibility());
        quit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(quit.isShowing());
        // Cancel only closes the dialog; Home keeps running.
        assertFalse(home.isFinishing());
    }

    private void enter(Activity home, String text) {
        // The virtual keyboard's character map turns the text into the key events a real keyboard
        // would send, and each one is dispatched to Home in order.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            home.dispatchKeyEvent(e);
        }
        // A full Enter press, down then up, submits the typed line, and one second of idling lets
        // the command run.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(1000);
    }

    @Test
    public void aSearchOpensTheWebViewWhoseConfigurationLinkOpensTheConfiguration() throws Exception {
        Activity home = start();
        enter(home, "cats");
        // The search is expected to start WebviewActivity directly from Home, with a URL ending in
        // the query.
        Activity web = open(shadowOf(home).getNextStartedActivity());
        assertTrue(web instanceof WebviewActivity);
        WebView view = web.findViewById(R.id.webView);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("cats"));
        // The web client handles the aris link itself and returns true, and the configuration
        // screen is then started through the application.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "aris://configuration"));
        assertEquals(ConfigFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWallpaperCommandsPlateColourBecomesTheWallpaper() throws Exception {
        Activity home = start();
        enter(home, "wallpaper");
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        options.findViewById(R.id.btn_from_plate).performClick();
        AlertDialog plate = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the third child of the first child in the dialog's custom panel; its tag is
        // expected to hold the colour that ends up in the wallpaper.
        View swatch = ((ViewGroup) ((ViewGroup) plate.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2);
        swatch.performClick();
        plate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(swatch.getTag(), WallpaperShadow.getBitmap().getPixel(0, 0));
    }

    @Test
    public void aLockedKeyboardPreviewOffersTheRewardDialogAndItsNoFillFallsBack() throws Exception {
        Activity home = start();
        InternalConfigs configs = new InternalConfigs(app);
        String inUse = configs.getCurrentKeyboardStyle();
        Theme2 theme = new Theme2();
        // Copies the keyboard style in use, changes only keyboardStyle to 5 and wraps it under
        // "keyboard", so the theme differs from the current keyboard in that one field.
        theme.setConfig("{\"keyboard\":" + new JSONObject(inUse).put("keyboardStyle", 5) + "}");
        ThemeManager.manager.apply(home, theme);
        View previews = home.findViewById(R.id.theme_preview_container);
        // Choosing the locked style opens a reward dialog; five seconds let the ad load fail
        // without closing the dialog.
        previews.findViewById(R.id.btn_yes).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        idle(5000);
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.btn_cancel).performClick();
        idle(1000);
        // After the reward is cancelled, the preview still offers its apply button.
        assertNotNull(previews.findViewById(R.id.btn_apply));
        // the theme's keyboard gives way to the one in use before it
        assertEquals(inUse, configs.getCurrentKeyboardStyle());
    }

    @Test
    public void aNewUsersBottomWidgetStaysLockedWithoutAVideoOrPurchase() throws Exception {
        Activity home = start();
        // The lock belongs to the widget inside filesystem_placeholder and is expected to be
        // visible for a new user.
        View lock = home.findViewById(R.id.filesystem_placeholder).findViewById(R.id.widget_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        idle(5000);
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.btn_cancel).performClick();
        idle(1000);
        // Cancelling the reward dialog leaves the widget locked.
        assertEquals(View.VISIBLE, lock.getVisibility());
    }
}
