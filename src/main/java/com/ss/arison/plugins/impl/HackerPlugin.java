package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.views.CodingTextView;

/**
 * A scan of the device typed out line by line: each memory reading is typed with the battery
 * level last seen, over the memory bar.
 */
public final class HackerPlugin extends FigurePlugin {

    private CodingTextView scanTv;
    private int battery = 0;

    public HackerPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_hacker);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        View view = super.onCreateView(parent);
        scanTv = view.findViewById(R.id.hacker_scan);
        return view;
    }

    @Override
    public void setBatteryPercent(int percent) {
        super.setBatteryPercent(percent);
        battery = percent;
    }

    @Override
    public void updateProgress(int percent, boolean animate) {
        super.updateProgress(percent, animate);
        scanTv.animateText(getContext().getString(R.string.plugins_hacker_scan, percent, battery));
    }
}
