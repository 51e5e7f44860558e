package com.ss.arison.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import indi.shinado.piping.config.InternalConfigs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A plugin window: a frame (icon, title, close) whose content a subclass builds in createView or
 * onCreateView. The constructor builds only the frame; the content is built the first time the host
 * asks for a view (getItemView), then the host calls applyThemeColor, onStart, onResume and so on.
 */
public abstract class BasePlugin {

    private final Context context;
    private final Console console;
    @Nullable
    private final ViewGroup container;
    private final View itemView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView closeView;
    private final ViewGroup contentView;
    private View view;
    private int position;
    private PluginItem pluginItem;
    private boolean isDefault;
    private int themeColor = 0xFF00FF00;
    private InternalConfigs preferences;

    public BasePlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        this.context = context;
        this.console = console;
        this.container = container;
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_plugin_frame, container, false);
        iconView = itemView.findViewById(R.id.plugin_icon);
        titleView = itemView.findViewById(R.id.plugin_title);
        closeView = itemView.findViewById(R.id.plugin_close);
        contentView = itemView.findViewById(R.id.plugin_content);
        closeView.setOnClickListener(v -> close());
        itemView.findViewById(R.id.plugin_title_bar).setOnClickListener(v -> {
            if (contentView.getVisibility() == View.VISIBLE) {
                if (isExpandable()) {
                    contentView.setVisibility(View.GONE);
                    onVisibilityChanged(false);
                }
            } else setExpanded();
        });
    }

    public abstract String getTitle();

    /**
     * Builds the content; the default builds it with onCreateView.
     */
    @NonNull
    public View createView(@NonNull ViewGroup parent) {
        return onCreateView(parent);
    }

    @NonNull
    public View onCreateView(@NonNull ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " builds no view");
    }

    private void ensureView() {
        if (view != null) return;
        view = createView(contentView);
        contentView.addView(view, 0);
        if (hasOverlay()) {
            LayoutInflater.from(context).inflate(R.layout.layout_insufficient_memory, contentView, true);
        }
        String title = getTitle();
        titleView.setText(title);
        closeView.setVisibility(isCloseable() ? View.VISIBLE : View.GONE);
        if ((title == null || title.isEmpty()) && !isCloseable() && iconView.getDrawable() == null) {
            itemView.findViewById(R.id.plugin_title_bar).setVisibility(View.GONE);
        }
        contentView.setVisibility(isVisibleByDefault() ? View.VISIBLE : View.GONE);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to deliver
        }
    }

    /** The whole window (frame and content), built on the first call. */
    public View getItemView() {
        ensureView();
        return itemView;
    }

    public View getRootView() {
        return getItemView();
    }

    /** The content area: the built view and, with hasOverlay, the insufficient-memory overlay. */
    public View getContentView() {
        ensureView();
        return contentView;
    }

    /** The view createView built. */
    public View getView() {
        ensureView();
        return view;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public Context getContext() {
        return context;
    }

    public Console getConsole() {
        return console;
    }

    /** The console (the launcher) the plugin runs in. */
    public Console getAris() {
        return console;
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public PluginItem getPluginItem() {
        return pluginItem;
    }

    public void setPluginItem(PluginItem item) {
        this.pluginItem = item;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @NonNull
    public InternalConfigs getPreferences() {
        if (preferences == null) preferences = new InternalConfigs(context);
        return preferences;
    }

    @Nullable
    public Storage getStorage() {
        return new Storage(context);
    }

    public void applyThemeColor(int color) {
        themeColor = color;
        titleView.setTextColor(color);
        iconView.setColorFilter(color);
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void applyButtonStyle(int color) {
        closeView.setTextColor(color);
    }

    public boolean isFloating() {
        return true;
    }

    public boolean isCloseable() {
        return true;
    }

    public boolean isExpandable() {
        return true;
    }

    public boolean isVisibleByDefault() {
        return true;
    }

    public boolean hasOverlay() {
        return false;
    }

    /** Shows the content of an expandable plugin. */
    public void setExpanded() {
        if (!isExpandable()) return;
        contentView.setVisibility(View.VISIBLE);
        onVisibilityChanged(true);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onDetach() {
    }

    /** Ends the plugin and takes its window off the screen. */
    public void close() {
        onPause();
        onStop();
        onDestroy();
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
    }

    /** Builds the content again in place of the old one, in the current theme colour. */
    public void onRefresh() {
        if (view == null) return;
        contentView.removeView(view);
        view = createView(contentView);
        contentView.addView(view, 0);
        applyThemeColor(themeColor);
    }

    /** Shows the report in the title and hands the plugin's position to then. */
    public void startRadar(@NonNull String reportValue, @NonNull Function1<? super Integer, Unit> then) {
        titleView.setText(reportValue);
        then.invoke(position);
    }

    public void onRadarReady(@NonNull Function0<Unit> then) {
        then.invoke();
    }

    /**
     * Values a plugin keeps between runs (such as a chosen picture), shared by all plugins.
     */
    public static class Storage {
        private final SharedPreferences prefs;

        public Storage(Context context) {
            prefs = context.getSharedPreferences("plugin_storage", Context.MODE_PRIVATE);
        }

        @Nullable
        public String getValue(String key) {
            return prefs.getString(key, null);
        }

        public void setValue(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
