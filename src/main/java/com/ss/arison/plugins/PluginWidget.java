package com.ss.arison.plugins;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.arison.R;
import com.ss.views.TerminalConsoleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The frame a launcher puts around its bottom or top widget: a traced terminal boundary, a title
 * with the widget's path (tap to choose another widget) and a lock layer.
 */
public class PluginWidget {

    private PluginCallback callback;
    private ViewGroup container;
    private View frame;
    private TerminalConsoleView boundary;
    private TextView pathView;
    private TextView lockView;
    private int themeColor = 0xFF00FF00;
    private Typeface typeface;

    public void attach(PluginCallback callback, ViewGroup container) {
        this.callback = callback;
        this.container = container;
    }

    /** The layout the widget fills with its content. */
    public int getLayoutId() {
        return R.layout.layout_widget_content;
    }

    public View wrapWidgetView(View layout) {
        frame = LayoutInflater.from(callback.getContext()).inflate(R.layout.layout_plugin_widget, container, false);
        boundary = frame.findViewById(R.id.widget_boundary);
        pathView = frame.findViewById(R.id.widget_path);
        lockView = frame.findViewById(R.id.widget_lock);
        ((ViewGroup) frame.findViewById(R.id.widget_container)).addView(layout);
        pathView.setText(callback.getPath());
        pathView.setOnClickListener(v -> callback.onSelect());
        setThemeColor(themeColor);
        setTypeface(typeface);
        return frame;
    }

    /** Shows the widget's path again, once the widget has moved (the file system to another folder). */
    public void refreshPath() {
        if (pathView != null) pathView.setText(callback.getPath());
    }

    /** Traces the boundary, then runs then. */
    public void start(Function0<Unit> then) {
        boundary.start(true, then);
    }

    public void setThemeColor(int color) {
        themeColor = color;
        if (frame == null) return;
        boundary.setColor(color);
        pathView.setTextColor(color);
        lockView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        if (frame == null || typeface == null) return;
        pathView.setTypeface(typeface);
        lockView.setTypeface(typeface);
    }

    public void lock() {
        lockView.setVisibility(View.VISIBLE);
    }

    /** The lock layer; tapping it is the way to unlock. */
    public View lockView() {
        return lockView;
    }

    public void unlock() {
        if (lockView != null) lockView.setVisibility(View.GONE);
    }
}
