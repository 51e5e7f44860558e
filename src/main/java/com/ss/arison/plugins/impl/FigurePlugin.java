/*
 * Fills a subclass's layout with system figures by looking views up by id and skipping any the
 * layout lacks, so one class serves many layouts. Storage and memory are read once when the view
 * is made, and later readings come in through the overridden setters. Three recursive walks
 * (paint, animate and sweep) go through the whole view tree by view type to colour it, start its
 * rings and bars, and start or stop its radars. Every method here reads root, so onCreateView must
 * run first.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.BaseInfoPlugin;
import com.ss.views.GridLineView;
import com.ss.views.ProgressLineView;
import com.ss.views.ProgressVerticalLineView;
import com.ss.views.RadarView;
import com.ss.views.RingProgressView;
import com.ss.views.TerminalConsoleView;

/**
 * An info plugin whose layout alone decides what it shows: each figure goes to the views of its
 * ids that the layout has (figure_time, figure_date, figure_status; figure_battery_*,
 * figure_memory_*, figure_storage_* as _text, _ring and _line). The theme colour reaches every
 * view; radars sweep and bars rise while the plugin runs.
 */
public abstract class FigurePlugin extends BaseInfoPlugin {

    /**
     * Set once by the subclass constructor; onCreateView inflates it.
     */
    private final int layoutId;
    private View root;

    public FigurePlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container, int layoutId) {
        super(context, console, container);
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        // root is kept for every later lookup, and each call replaces it, so later figures go only
        // to the newest view.
        root = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        // Battery, time, date and status stay as the layout left them until their setters are
        // called.
        showPercent(R.id.figure_storage_text, R.id.figure_storage_ring, R.id.figure_storage_line, getStorageUsagePercent());
        showPercent(R.id.figure_memory_text, R.id.figure_memory_ring, R.id.figure_memory_line, getMemoryUsagePercent());
        return root;
    }

    @NonNull
    @Override
    public String getTitle() {
        return "";
    }

    /**
     * A missing id is skipped, so a layout without this figure needs no special code.
     */
    private void showText(int id, String text) {
        TextView textView = root.findViewById(id);
        if (textView != null) textView.setText(text);
    }

    /**
     * One percentage goes to up to three views, any of which may be absent: 42 shows "42%" as text
     * and sets both the ring and the bar to 42.
     */
    private void showPercent(int textId, int ringId, int lineId, int percent) {
        showText(textId, percent + "%");
        RingProgressView ring = root.findViewById(ringId);
        if (ring != null) ring.setPercent(percent);
        ProgressLineView line = root.findViewById(lineId);
        if (line != null) line.setProgress(percent);
    }

    @Override
    public void setTime(@NonNull String time) {
        showText(R.id.figure_time, time);
    }

    @Override
    public void setDate(@NonNull String time) {
        showText(R.id.figure_date, time);
    }

    @Override
    public void setStatus(@NonNull String status) {
        showText(R.id.figure_status, status);
    }

    @Override
    public void setBatteryPercent(int percent) {
        showPercent(R.id.figure_battery_text, R.id.figure_battery_ring, R.id.figure_battery_line, percent);
    }

    /** An animated (memory free) reading also ends the warning colour. */
    @Override
    public void updateProgress(int percent, boolean animate) {
        // Only an animated reading puts the theme colour back, so the red set by
        // highlightMemoryWarning stays through non-animated readings.
        if (animate) paintMemory(getThemeColor());
        showPercent(R.id.figure_memory_text, R.id.figure_memory_ring, R.id.figure_memory_line, percent);
    }

    @Override
    public void highlightMemoryWarning() {
        paintMemory(Color.RED);
    }

    /**
     * Only the memory views change colour here; battery and storage keep theirs.
     */
    private void paintMemory(int color) {
        TextView text = root.findViewById(R.id.figure_memory_text);
        if (text != null) text.setTextColor(color);
        RingProgressView ring = root.findViewById(R.id.figure_memory_ring);
        if (ring != null) ring.setThemeColor(color);
        ProgressLineView line = root.findViewById(R.id.figure_memory_line);
        if (line != null) line.setColor(color);
    }

    @Override
    public void applyThemeColor(int color) {
        super.applyThemeColor(color);
        // Walks the tree from root, so any view of a known type that a layout adds takes the
        // colour with no code here.
        paint(root, color);
    }

    /**
     * Only the first matching type is painted, and a ViewGroup is entered only when no earlier
     * type matched. GridLineView gets the colour at alpha 72 of 255, about 28 percent, so the grid
     * stays faint.
     */
    private void paint(View view, int color) {
        if (view instanceof TerminalConsoleView) ((TerminalConsoleView) view).setColor(color);
        else if (view instanceof TextView) ((TextView) view).setTextColor(color);
        else if (view instanceof RingProgressView) ((RingProgressView) view).setThemeColor(color);
        else if (view instanceof ProgressLineView) ((ProgressLineView) view).setColor(color);
        else if (view instanceof ProgressVerticalLineView) ((ProgressVerticalLineView) view).setColor(color);
        else if (view instanceof RadarView) ((RadarView) view).setColor(color);
        else if (view instanceof GridLineView) ((GridLineView) view).setBoundaryColor(ColorUtils.setAlphaComponent(color, 72));
        else if (view instanceof ImageView) ((ImageView) view).setColorFilter(color);
        else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i), color);
        }
    }

    /** Rings are drawn in again and bars rise one after another, 200 ms apart. */
    @Override
    public void startProgressAnimation() {
        super.startProgressAnimation();
        animate(root, new int[]{0});
    }

    /**
     * order is a one-element array so that the count is shared across the recursion, and each ring
     * or bar takes the next number in tree order. With a ring, a bar and then another ring, the
     * delays are 150×0 = 0, 200×1 = 200 and 150×2 = 300 ms.
     */
    private void animate(View view, int[] order) {
        if (view instanceof RingProgressView) ((RingProgressView) view).animateProgress(150 * order[0]++);
        else if (view instanceof ProgressVerticalLineView) ((ProgressVerticalLineView) view).playAnimation(200 * order[0]++, true);
        else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) animate(group.getChildAt(i), order);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sweep(root, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        sweep(root, false);
    }

    /**
     * Radars are started on resume and stopped on pause, so they sweep only while the plugin is
     * running.
     */
    private void sweep(View view, boolean on) {
        if (view instanceof RadarView) {
            if (on) ((RadarView) view).start();
            else ((RadarView) view).stop();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sweep(group.getChildAt(i), on);
        }
    }
}
