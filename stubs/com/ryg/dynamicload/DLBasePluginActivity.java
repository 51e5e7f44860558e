// Stand-in for the dynamic-load plug-in framework: the base activity of a plug-in. Started by Android it
// is an ordinary activity (that == this); loaded by a host it has no window or context of its own, so the
// lifecycle calls the host forwards skip the framework's part and window and context calls go to the host.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ryg.dynamicload.internal.DLPluginPackage;

/**
 * attach() is the only place that sets mFrom to FROM_EXTERNAL and points that at the host, so the
 * mode must be set before the first forwarded call. After that, every override checks hosted() and
 * either skips the Activity code or hands the call to that.
 */
public class DLBasePluginActivity extends Activity implements DLPlugin {
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;

    /** The activity that shows this one: the host when loaded as a plug-in, else this. */
    protected Activity that;
    protected int mFrom = FROM_INTERNAL;
    protected DLPluginPackage mPluginPackage;

    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        that = proxyActivity;
        mPluginPackage = pluginPackage;
        mFrom = FROM_EXTERNAL;
    }

    private boolean hosted() {
        return mFrom == FROM_EXTERNAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the framework's version, this never reads the mode back from savedInstanceState,
        // so after a restore only attach() can mark the activity as hosted.
        if (hosted()) return;
        super.onCreate(savedInstanceState);
        that = this;
    }

    @Override
    public void onStart() {
        if (!hosted()) super.onStart();
    }

    @Override
    public void onRestart() {
        if (!hosted()) super.onRestart();
    }

    @Override
    public void onResume() {
        if (!hosted()) super.onResume();
    }

    @Override
    public void onPause() {
        if (!hosted()) super.onPause();
    }

    @Override
    public void onStop() {
        if (!hosted()) super.onStop();
    }

    @Override
    public void onDestroy() {
        if (!hosted()) super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!hosted()) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!hosted()) super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!hosted()) super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!hosted()) super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !hosted() && super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return !hosted() && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (!hosted()) super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hosted()) super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        if (!hosted()) super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return !hosted() && super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return !hosted() && super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!hosted()) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // window and context calls

    @Override
    public void setContentView(int layoutResID) {
        if (hosted()) that.setContentView(layoutResID);
        else super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (hosted()) that.setContentView(view);
        else super.setContentView(view);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return hosted() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Window getWindow() {
        return hosted() ? that.getWindow() : super.getWindow();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return hosted() ? that.getLayoutInflater() : super.getLayoutInflater();
    }

    @Override
    public Intent getIntent() {
        return hosted() ? that.getIntent() : super.getIntent();
    }

    @Override
    public void startActivity(Intent intent) {
        if (hosted()) that.startActivity(intent);
        else super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (hosted()) that.startActivityForResult(intent, requestCode);
        else super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        if (hosted()) that.finish();
        else super.finish();
    }

    @Override
    public Object getSystemService(String name) {
        return hosted() ? that.getSystemService(name) : super.getSystemService(name);
    }

    @Override
    public String getPackageName() {
        return hosted() ? that.getPackageName() : super.getPackageName();
    }

    @Override
    public PackageManager getPackageManager() {
        return hosted() ? that.getPackageManager() : super.getPackageManager();
    }

    @Override
    public Context getApplicationContext() {
        return hosted() ? that.getApplicationContext() : super.getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return hosted() ? that.getSharedPreferences(name, mode) : super.getSharedPreferences(name, mode);
    }

    @Override
    public Resources getResources() {
        return hosted() ? that.getResources() : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return hosted() ? that.getAssets() : super.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        return hosted() ? that.getTheme() : super.getTheme();
    }
}
