/*
 * Exercises the theme store end to end under Robolectric: stored Theme2 rows and themes saved
 * through CloudStore are listed, paged and refreshed, a theme uploaded from UploadThemeActivity
 * shows up, and tapping a theme leads to applying it, a purchase dialog or a reward dialog.
 * openStore starts the store through StoreFragment's companion, builds the resulting
 * TerminalActivity and caches the activity, fragment and RecyclerView in fields that has, tap and
 * adapter then read, so it must run before them. Work on other threads is let finish with pump,
 * which sleeps and idles the main looper in turn.
 */
package com.ss.berris.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import billing.PurchaseDialog;
import cloud.CloudStore;
import com.activeandroid.query.Select;
import com.aris.launcher.hacker2.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.berris.impl.PrefsManager;
import com.ss.berris.store.RewardDialog;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.terminal.TerminalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package key the store matches themes against, derived from this app's package name;
     * stored and server themes are given it so they are listed here.
     */
    private final String key = ThemePackageHelper.INSTANCE.getPackageKey(app.getPackageName());
    private TerminalActivity activity;
    private StoreFragment store;
    private RecyclerView list;

    /** Runs the main looper, letting background work land, until done (or 3 s). */
    public static void pump(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep and an idle give the roughly 3 s limit; the sleep lets
        // background work post its results before the looper runs them.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held, instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Saves a Theme2 record through CloudStore with this app's key, a placeholder drawable
     * screenshot and a wallpaper config; free is written as text, 1 or 0 in these tests, and the
     * returned value serves as the theme id.
     */
    private String serverTheme(int free) {
        Map<String, String> fields = new HashMap<>();
        fields.put("cPackageName", key);
        fields.put("screenshot", "drawable://" + R.drawable.theme_placeholder);
        fields.put("config", "{\"wallpaper\":\"-16711936\"}");
        fields.put("free", String.valueOf(free));
        return CloudStore.get(app).save("Theme2", null, fields);
    }

    private BaseQuickAdapter<Theme2, ?> adapter() {
        // The cast is unchecked because getAdapter is typed as a plain RecyclerView adapter; the
        // tests rely on the list using a BaseQuickAdapter of Theme2.
        @SuppressWarnings("unchecked") BaseQuickAdapter<Theme2, ?> a = (BaseQuickAdapter<Theme2, ?>) list.getAdapter();
        return a;
    }

    private void openStore() throws InterruptedException {
        // A plain host activity is needed only to start the store; the intent it started is taken
        // from its shadow and built as a TerminalActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreFragment.companion.open(host, null);
        activity = Robolectric.buildActivity(TerminalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits first for the list view to exist, then until the store reports that loading has
        // finished.
        pump(() -> activity.findViewById(R.id.app_theme_rv) != null);
        list = activity.findViewById(R.id.app_theme_rv);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        store = (StoreFragment) fragment;
        pump(() -> !store.isLoadingThemes());
    }

    private boolean has(String themeId) {
        for (int i = 0; i < adapter().getItemCount(); i++) if (themeId.equals(adapter().getItem(i).getThemeId())) return true;
        return false;
    }

    private void tap(String themeId) throws InterruptedException {
        int position = -1;
        // Keeps the last matching position; if the id is absent, position stays -1, the holder
        // lookup finds nothing and the next line throws.
        for (int i = 0; i < adapter().getItemCount(); i++) if (themeId.equals(adapter().getItem(i).getThemeId())) position = i;
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row left and top are relative to the list, so this is the row's centre in the list's own
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at one point form a short press on the row; the idle then
        // runs work the touch posted to the looper.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsStoredAndServerThemesRefreshesAndLoadsMore() throws InterruptedException {
        // Stores 21 themes with rising update times, so local0 is the oldest and local20 the
        // newest.
        for (int i = 0; i < 21; i++) {
            Theme2 local = new Theme2();
            local.setThemeId("local" + i);
            local.setPackageName(key);
            local.setScreenshot("drawable://" + R.drawable.theme_placeholder);
            local.setConfig("{}");
            local.setLastUpdateTime(1000 + i);
            local.save();
        }
        String fromServer = serverTheme(0);
        openStore();

        // a page of stored themes, then the refresh puts the server's newer themes on top
        pump(() -> has(fromServer));
        // Expected order is the server theme first, then stored themes newest first; with local20
        // at count - 20 and local1 last, the first page holds 20 stored themes and leaves local0
        // for the next page.
        int count = adapter().getItemCount();
        assertEquals(fromServer, adapter().getItem(0).getThemeId());
        assertEquals("local20", adapter().getItem(count - 20).getThemeId());
        assertEquals("local1", adapter().getItem(count - 1).getThemeId());
        // The server theme is also expected to have been saved into the local Theme2 table.
        assertTrue(new Select().from(Theme2.class).where("themeId = ?", fromServer).exists());

        // reaching the end loads the next stored page
        list.scrollToPosition(count - 1);
        // Scrolling to the last row is expected to add exactly one item, the remaining stored
        // theme local0.
        pump(() -> adapter().getItemCount() == count + 1);
        assertEquals("local0", adapter().getItem(count).getThemeId());
    }

    @Test
    public void anUploadedThemeIsListed() throws Exception {
        // Sets this app's wallpaper value first; the uploaded theme's config is later expected to
        // carry it.
        new PrefsManager(app).setWppValue(app.getPackageName(), "-16711936");
        Intent start = new Intent(app, UploadThemeActivity.class).putExtra("isTestServer", false)
                .putExtra("pkg", app.getPackageName()).putExtra("textColorBASE", Color.GREEN);
        UploadThemeActivity upload = Robolectric.buildActivity(UploadThemeActivity.class, start).setup().get();
        TextView button = upload.findViewById(R.id.btn_start);
        button.performClick();
        // Answers permission request 1028 as granted for both entries, after which the activity is
        // expected to have started a picker for a result.
        upload.onRequestPermissionsResult(1028, new String[2], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;

        File image = new File(app.getCacheDir(), "look.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 300 by 600 PNG in the cache directory is returned as the picked screenshot.
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The button is clicked three times: to start, again once the screenshot is shown, and
        // finally when it is enabled and reads UPLOAD, to upload.
        pump(() -> ((ImageView) upload.findViewById(R.id.screenshot)).getDrawable() != null);
        button.performClick();
        pump(() -> button.isEnabled() && "UPLOAD".contentEquals(button.getText()));
        button.performClick();
        // Formatting theme_uploaded with an empty argument gives its fixed prefix; the rest of the
        // latest toast is taken as the new theme id.
        String uploaded = app.getString(R.string.theme_uploaded, "");
        pump(() -> ShadowToast.getTextOfLatestToast().startsWith(uploaded));
        String id = ShadowToast.getTextOfLatestToast().substring(uploaded.length());

        openStore();
        pump(() -> has(id));
        Theme2 theme = new Select().from(Theme2.class).where("themeId = ?", id).executeSingle();
        // The stored screenshot is expected to be a URI whose path is an existing local file.
        assertTrue(new File(Uri.parse(theme.getScreenshot()).getPath()).isFile());
        JSONObject config = new JSONObject(theme.getConfig());
        assertEquals("-16711936", config.getString("wallpaper"));
        // The config is expected to hold both the wallpaper value set earlier and the text colour
        // passed as an extra.
        assertEquals(Color.GREEN, config.getInt("textColorBASE"));

        // this build can apply what it uploads: unpaid, it is offered for purchase
        tap(id);
        assertFalse(ShadowToast.showedToast(app.getString(R.string.theme_update_required)));
        pump(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
    }

    @Test
    public void freeThemesApplyOthersAskToPayOrEarn() throws InterruptedException {
        // One free and one paid theme, both saved under this app's key.
        String free = serverTheme(1);
        String paid = serverTheme(0);
        openStore();
        pump(() -> has(free) && has(paid));

        // no theme installed: the purchase, unpaid, then the purchase dialog
        tap(paid);
        pump(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        // The wallpaper value is still empty, so nothing was applied, and the store stays open.
        assertEquals("", new PrefsManager(app).getWppValue(app.getPackageName()));
        assertFalse(activity.isFinishing());

        tap(free);
        // The free theme is applied at once: its config wallpaper is written and the store
        // activity finishes.
        assertEquals("-16711936", new PrefsManager(app).getWppValue(app.getPackageName()));
        assertTrue(activity.isFinishing());

        // with a theme installed the reward dialog is offered instead
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = "com.other.theme";
        theme.activityInfo.name = "com.other.theme.Start";
        // Registers an activity that resolves the start action, which the store is expected to
        // count as an installed theme, so getThemeCount reads 1 after reopening.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT), theme);
        openStore();
        pump(() -> has(free) && has(paid));
        assertEquals(1, store.getThemeCount());
        tap(paid);
        // Checked right after the tap with no pump, so the reward dialog is expected to be shown
        // synchronously.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }
}
