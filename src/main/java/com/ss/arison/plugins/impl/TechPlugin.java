/*
 * Dashboard plugin with ring gauges for battery, storage and RAM, a clock and a line chart.
 * onCreateView caches every view and builds the InfoPresenter that drives the chart. The lifecycle
 * methods forward start, resume, pause and stop to that presenter after the base class runs. The
 * insufficient-memory overlay comes from InsufficientMemoryPlugin, whose RAM handling runs before
 * this class updates its RAM gauge.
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
import com.ss.arison.presenter.InfoPresenter;
import com.ss.views.RingProgressView;

import lecho.lib.hellocharts.view.LineChartView;

public final class TechPlugin extends InsufficientMemoryPlugin {

    private TextView timeTv;

    private RingProgressView batteryProgress;

    private TextView batteryPercentTv;

    private TextView batteryTv;

    private RingProgressView storageProgress;

    private TextView storagePercentTv;

    private TextView storageTv;

    private RingProgressView ramProgress;

    private TextView ramPercentTv;

    private TextView ramTv;

    private TextView memoryUsageTv;

    /**
     * Created in onCreateView and null until then, so lifecycle, theme or visibility calls before
     * view creation would fail on it.
     */
    private InfoPresenter presenter;

    public TechPlugin(@NonNull Context context
            , @NonNull Console console
            , @Nullable ViewGroup container) {
        super(context, console, container);
    }

    @Override
    public @NonNull
    View onCreateView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_tech, parent, false);
        timeTv = view.findViewById(R.id.tv_time);
        batteryProgress = view.findViewById(R.id.progress_battery_percent);
        batteryPercentTv = view.findViewById(R.id.tv_battery_percent);
        batteryTv = view.findViewById(R.id.tv_battery);
        storageProgress = view.findViewById(R.id.progress_storage_percent);
        storagePercentTv = view.findViewById(R.id.tv_storage_percent);
        storageTv = view.findViewById(R.id.tv_storage);
        ramProgress = view.findViewById(R.id.progress_ram_percent);
        ramPercentTv = view.findViewById(R.id.tv_ram_percent);
        ramTv = view.findViewById(R.id.tv_ram);
        memoryUsageTv = view.findViewById(R.id.tv_memory_usage);
        LineChartView chartView = view.findViewById(R.id.lineChartView);
        presenter = new InfoPresenter(getContext(), chartView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Storage usage is read only here at start, so the storage gauge reflects the value at the
        // last onStart; e.g. 42 shows "42%" and a ring at 42.
        int storage = getStorageUsagePercent();
        storagePercentTv.setText(storage + "%");
        storageProgress.setPercent(storage);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void setTime(@NonNull String time) {
        this.timeTv.setText(time);
    }

    /**
     * Battery is shown twice from the same value, as text with a percent sign and as the ring's
     * fill.
     */
    @Override
    public void setBatteryLevel(int level) {
        batteryPercentTv.setText(level + "%");
        batteryProgress.setPercent(level);
    }

    @Override
    public void applyThemeColor(int color) {
        super.applyThemeColor(color);
        timeTv.setTextColor(color);
        batteryProgress.setThemeColor(color);
        batteryPercentTv.setTextColor(color);
        batteryTv.setTextColor(color);
        storageProgress.setThemeColor(color);
        storagePercentTv.setTextColor(color);
        storageTv.setTextColor(color);
        ramProgress.setThemeColor(color);
        ramPercentTv.setTextColor(color);
        ramTv.setTextColor(color);
        memoryUsageTv.setTextColor(color);
        // The presenter keeps the color in a public field; nothing here redraws the chart.
        presenter.themeColor = color;
    }

    @Override
    public void onRamUpdated(int percent, boolean isMemoryFree) {
        // The super call comes first so the overlay is hidden and the blink cleared when memory is
        // free. Then the RAM gauge updates, e.g. 83 shows "83%" and fills the ring to 83.
        super.onRamUpdated(percent, isMemoryFree);
        ramPercentTv.setText(percent + "%");
        ramProgress.setPercent(percent);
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
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only becoming visible triggers a refresh; hiding does nothing. Clicking the
        // insufficient-memory overlay also arrives here with true. Noop is passed because no
        // follow-up is needed when the refresh completes.
        if (visible) {
            presenter.refresh(Noop.INSTANCE);
        }
    }
}
