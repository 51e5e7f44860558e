package com.ss.arison.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.plugins.PluginWidget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A widget the launcher shows below (or above) its console, inside the frame of a PluginWidget. It
 * fills the frame's layout (getView) with its content in onBindView.
 */
public abstract class ArisWidgetBase implements ArisWidget {

    private Context context;
    private Console console;
    private PluginWidget plugin;
    private View view;
    private int textColor = 0xFF00FF00;
    private Typeface typeface;

    public void onCreate(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    public void setPlugin(PluginWidget plugin) {
        this.plugin = plugin;
    }

    public PluginWidget getPlugin() {
        return plugin;
    }

    public Context getContext() {
        return context;
    }

    public Console getConsole() {
        return console;
    }

    /** Where the widget is, shown in the frame's title; null when it has no path. */
    @Nullable
    public abstract String getPath();

    protected abstract void onBindView(View view);

    /** Inflates the layout, fills it and hides it until enter. */
    public View getView(int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null, false);
        onBindView(view);
        view.setVisibility(View.INVISIBLE);
        setTextColor(textColor);
        setTypeface(typeface);
        return view;
    }

    @Nullable
    public View getView() {
        return view;
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        paint(view);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint(view);
    }

    private void paint(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(textColor);
            if (typeface != null) ((TextView) v).setTypeface(typeface);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i));
        }
    }

    /** Shows the content, fading it in when animate is set, then runs then. */
    public void enter(Function0<Unit> then, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300).withEndAction(then::invoke).start();
        } else then.invoke();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
