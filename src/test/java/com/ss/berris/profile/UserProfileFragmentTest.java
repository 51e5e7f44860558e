/*
 * Builds the profile screen inside TerminalActivity after registering two theme packages and three
 * recorded launches, then checks its counters, badges, installed-theme list and the badge dialog.
 * installTheme makes a package answer the "com.ss.aris.start" intent with the default category.
 * launch records a launch through ExecutionStatistics, using a Pipe read back from a parcel. badge
 * reads which drawable resource an ImageView was created from.
 */
package com.ss.berris.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aris.launcher.hacker2.R;
import com.ss.aris.open.pipes.ExecutionStatistics;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.ui.TerminalActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void installTheme(String pkg) {
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = pkg;
        theme.activityInfo.name = pkg + ".Start";
        theme.activityInfo.applicationInfo = new ApplicationInfo();
        theme.activityInfo.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the entry a label without needing the package's resources.
        theme.activityInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT), theme);
    }

    private void launch(int pipeId) {
        Parcel parcel = Parcel.obtain();
        // Writes an id followed by three strings, the layout this test expects Pipe.CREATOR to
        // read.
        parcel.writeInt(pipeId);
        parcel.writeString("p");
        parcel.writeString("p");
        parcel.writeString("p");
        // Rewinds to the start, because reading otherwise begins at the end of the written data.
        parcel.setDataPosition(0);
        ExecutionStatistics.getInstance(app).onLaunched(Pipe.CREATOR.createFromParcel(parcel));
    }

    private int badge(TerminalActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsStatisticsBadgesAndInstalledThemes() {
        installTheme("com.theme.one");
        installTheme("com.theme.two");
        // Three launches over two ids: the expected launch total is 3 and the expected number of
        // distinct ids is 2.
        launch(5);
        launch(5);
        launch(6);
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class,
                TerminalActivity2.Companion.createIntent(UserProfileFragment.class, null, 1048592)).setup().get();

        // The customization count of 2 matches the two registered themes.
        assertEquals("2", ((TextView) activity.findViewById(R.id.value_customization_tv)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.value_launches_tv)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.value_launch_cat_tv)).getText().toString());

        // two themes make a collector, not yet a great one; nothing bought
        assertEquals(R.drawable.badge_collector_1, badge(activity, R.id.badge_collector_1));
        assertEquals(R.drawable.badge_collector_2_gray, badge(activity, R.id.badge_collector_2));
        assertEquals(R.drawable.badge_premium_gray, badge(activity, R.id.badge_premium));

        ViewGroup installed = activity.findViewById(R.id.installed_themes_group);
        assertEquals(2, installed.getChildCount());
        // Tapping the first installed theme starts its start action, limited to that theme's
        // package.
        installed.getChildAt(0).performClick();
        Intent theme = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ss.aris.start", theme.getAction());
        assertEquals("com.theme.one", theme.getPackage());

        activity.findViewById(R.id.badge_collector_1).performClick();
        // The badge dialog's button opens the store fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.badge_button).performClick();
        assertEquals(StoreFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment"));
    }
}
