package com.ss.common.ui;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's activities: a debug log under the class name, short messages and cached view look-ups. */
public class BaseActivity extends AppCompatActivity {
    private final SparseArray<View> viewCache = new SparseArray<>();

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }

    public void showMessage(String msg) {
        log(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }
}
