/*
 * Robolectric tests that start Home with an ACTION_MAIN intent and check the launcher plugin it
 * hosts. They cover three things: a stored theme colour and a font event reaching the console
 * input and the widget path, the top widget picker, and the flow that guides the user to make this
 * app the default home. Each test builds Home through start() and drives it through views,
 * EventBus posts and the main looper. The launcher is reached with getRemotePlugin and cast to the
 * type the test needs, and every test ends by running pause, stop and destroy on the controller.
 */
package com.ss.arison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.arison.a3is.SetHomeHintActivity;
import com.ss.arison.event.TextValue;
import com.ss.arison.events.TopWidgetChangedEvent;
import com.ss.berris.home.Home;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.terminal.A3isTerminalHome;
import com.ss.terminal.A3isTerminalHomeTest;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.config.InternalConfigs;
import kotlin.Unit;

/** The terminal launcher as Home starts it (the theme named by R.string.home_class). */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * The Robolectric application, used to build intents, read strings and inspect started
     * activities through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds Home with an explicit ACTION_MAIN intent and calls setup, which takes the activity
     * through create, start and resume before the controller is returned.
     */
    private ActivityController<Home> start() {
        return Robolectric.buildActivity(Home.class, new Intent(app, Home.class).setAction(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void aStoredColourAndAFontEventStyleTheConsoleAndTheWidgetFrame() {
        InternalConfigs configs = new InternalConfigs(app);
        configs.isFirstTimeUsing("reset_theme");
        // The THEME colour is written before start(), so the first assertion shows Home reading it
        // at startup and applying it to the input view.
        configs.setTextColor(ITextureAris.ColorType.THEME, Color.RED);
        ActivityController<Home> c = start();
        assertEquals(Color.RED, ((TextView) c.get().findViewById(R.id.input)).getCurrentTextColor());
        A3isTerminalHome launcher = (A3isTerminalHome) c.get().getRemotePlugin();
        TextView path = c.get().findViewById(R.id.widget_path);
        // Even before any font event, the widget path already carries a typeface other than the
        // default.
        assertNotSame(Typeface.DEFAULT, path.getTypeface());

        // Posting a TextValue with a font path on the default EventBus makes the launcher switch
        // typeface. The assertSame checks show that the path widget and the input hold the
        // launcher's own Typeface instance.
        EventBus.getDefault().post(new TextValue("fonts/terminal.ttf"));
        assertSame(launcher.getTypeface(), path.getTypeface());
        assertSame(launcher.getTypeface(), ((TextView) c.get().findViewById(R.id.input)).getTypeface());
        c.pause().stop().destroy();
    }

    /**
     * Reads the next start recorded by the application shadow and checks that it targets
     * SetHomeHintActivity. Each call consumes one recorded start, so each call matches one start.
     */
    private void assertHintShown() {
        assertEquals(SetHomeHintActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedTopWidgetShowsWithItsPathOnce() {
        ActivityController<Home> c = start();
        ViewGroup top = c.get().findViewById(R.id.widgetLayout);
        // Clicking the widget path opens the top widget picker. Idling the main looper lets the
        // dialog appear before it is read back as the latest dialog.
        top.findViewById(R.id.widget_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.plugins_pick_top_widget), ((TextView) picker.findViewById(R.id.title)).getText().toString());
        RecyclerView picks = picker.findViewById(R.id.recyclerView);
        // The picker lists exactly one widget, which is tapped through the helper shared with
        // A3isTerminalHomeTest.
        assertEquals(1, picks.getAdapter().getItemCount());
        A3isTerminalHomeTest.tap(picks.getChildAt(0));
        assertEquals(View.VISIBLE, top.getVisibility());
        ArrayList<View> paths = new ArrayList<>();
        // findViewsWithText, given the path's own text, counts the views showing that text. A
        // count of one means picking the widget left a single path label.
        top.findViewsWithText(paths, ((TextView) top.findViewById(R.id.widget_path)).getText(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, paths.size());
        // an id the factory cannot build leaves no top widget
        EventBus.getDefault().post(new TopWidgetChangedEvent(5));
        assertEquals(View.GONE, top.getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void untilThisAppIsHomeTheGuideReturnsThenTheCallbackHearsTheOutcome() {
        ActivityController<Home> c = start();
        BaseAppDrawerLauncher launcher = (BaseAppDrawerLauncher) c.get().getRemotePlugin();
        ComponentName home = new ComponentName(app, Home.class);
        PackageManager pm = app.getPackageManager();
        // Disabling the Home component and resolving the HOME intent only to the system chooser
        // means this app is not the default home. That sends goSetDefaultHomeApp into its hint and
        // guide path.
        pm.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // With no default home chosen, the system's chooser resolves.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "android.Chooser";
        shadowOf(pm).addResolveInfoForIntent(homeIntent, chooser);
        // Collects each callback outcome in order. The last assertion expects false from the first
        // request and true from the second.
        List<Boolean> answers = new ArrayList<>();
        // Earlier recorded starts are cleared, so assertHintShown sees the start made by
        // goSetDefaultHomeApp.
        shadowOf(app).clearNextStartedActivities();

        // The lambda returns Unit.INSTANCE because Java implements a Kotlin function type that
        // returns Unit.
        launcher.goSetDefaultHomeApp("banner", ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        });
        assertHintShown();
        // Pausing and resuming stands for the user coming back from the hint. On resume the
        // launcher shows the guide dialog while the app is still not the default home.
        c.pause().resume();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // the whole guide shows, its buttons inside the dialog's window
        shadowOf(Looper.getMainLooper()).idle();
        View button = guide.findViewById(R.id.btn_positive);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button must have a laid-out height, and its bottom edge must fall within the height
        // of the dialog's decor view.
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= guide.getWindow().getDecorView().getHeight());
        // The positive button starts the hint again. After the next resume, the negative button on
        // the new guide ends the first request, which the final list records as false.
        button.performClick();
        assertHintShown();
        c.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();

        // Removing the chooser and enabling Home again lets this app resolve as home, so the
        // second request reports true on resume.
        shadowOf(pm).removeResolveInfosForIntent(homeIntent, "android");
        pm.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        launcher.goSetDefaultHomeApp("banner", ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        });
        c.pause().resume();
        assertEquals(List.of(false, true), answers);
        c.pause().stop().destroy();
    }
}
