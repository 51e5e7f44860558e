/*
 * Robolectric tests of WallpaperPickerActivity. selectWallpaper opens an options dialog whose
 * buttons lead to a colour plate, an image pick or dismissal. A chosen wallpaper is stored in
 * PrefsManager under the app's package name and posted as a LabelValue. This class collects those
 * events, registering in setUp and unregistering in tearDown, and builds a new activity before
 * each test.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.aris.launcher.hacker2.R;
import com.ss.arison.event.LabelValue;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> posted = new ArrayList<>();
    /**
     * Built anew in setUp for each test, so dialogs and recorded starts come from that test's
     * activity.
     */
    private WallpaperPickerActivity activity;

    @Subscribe
    public void onLabelValue(LabelValue event) {
        posted.add(event.getValue());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(WallpaperPickerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private String stored() {
        return new PrefsManager(app).getWppValue(app.getPackageName());
    }

    /**
     * Opens the options dialog and idles the main looper so it is showing before it is read as the
     * latest dialog.
     */
    private Dialog options() {
        activity.selectWallpaper();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPlateColourIsStoredAndBroadcast() {
        options().findViewById(R.id.btn_from_plate).performClick();
        AlertDialog plate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The plate's swatches are the first child of the dialog's custom frame, and each swatch
        // carries its colour value as its tag.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) plate.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        plate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a swatch only selects it. The positive button then stores the tag's string and
        // posts that same value once.
        assertEquals(String.valueOf(swatches.getChildAt(2).getTag()), stored());
        assertEquals(List.of(stored()), posted);
    }

    @Test
    public void aPickedImageIsStoredAndBroadcastDismissChangesNothing() throws Exception {
        Dialog options = options();
        // Dismissing closes the options and leaves the stored wallpaper empty.
        options.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(options.isShowing());
        assertEquals("", stored());

        options().findViewById(R.id.btn_from_file).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every permission the file button asks for must be declared in the app's manifest.
        assertTrue(List.of(declared).containsAll(List.of(asked)));
        // The grant is delivered directly, with both results granted and a names array of two
        // nulls; after it, the activity must have started its pick intent for a result.
        activity.onRequestPermissionsResult(1203, new String[2],
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with a file URI for that pick stores the URI string and posts it as
        // the only LabelValue.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/wpp.png")));
        assertEquals("file:///sdcard/wpp.png", stored());
        assertEquals(List.of("file:///sdcard/wpp.png"), posted);
    }
}
