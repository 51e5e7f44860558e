/*
 * Compact status plugin showing time, battery and memory as plain text, docked rather than
 * floating and with no title. onCreateView caches the three text views, so setTime and
 * setBatteryLevel must be called after it. Memory usage is read once when the view is built; this
 * class does not refresh it afterwards.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.BaseInfoPlugin;

public final class StatusPlugin extends BaseInfoPlugin {

    public TextView timeTv;
    public TextView batteryTv;
    public TextView memoryTv;

    public StatusPlugin(@NonNull Context context
            , @NonNull Console console
            , @Nullable ViewGroup container) {
        super(context, console, container);
    }

    @Override
    public @NonNull String getTitle() {
        return "";
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public @NonNull
    View onCreateView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_seth, parent, false);
        timeTv = view.findViewById(R.id.timeTv);
        batteryTv = view.findViewById(R.id.batteryTv);
        memoryTv = view.findViewById(R.id.memoryTv);
        // The value is taken once at inflation, e.g. 64 shows "64%".
        memoryTv.setText(getMemoryUsagePercent() + "%");
        return view;
    }


    @Override
    public void setTime(@NonNull String time) {
        timeTv.setText(time);
    }

    @Override
    public void setBatteryLevel(int battery) {
        // The level is shown as given with a percent sign, e.g. 57 becomes "57%"; no range check
        // is made.
        batteryTv.setText(battery + "%");
    }

}
