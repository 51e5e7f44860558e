package com.ss.terminal.view.terminal2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.BasePlugin;
import com.ss.views.TerminalConsoleView;

/**
 * A terminal window that traces its boundary and types its session each time the plugin resumes.
 */
public class TerminalPlugin extends BasePlugin {

    private TerminalConsoleView terminalView;

    public TerminalPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container);
    }

    @NonNull
    @Override
    public String getTitle() {
        return "";
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_terminal, parent, false);
        terminalView = view.findViewById(R.id.terminalConsoleView);
        return view;
    }

    @Override
    public void applyThemeColor(int color) {
        super.applyThemeColor(color);
        terminalView.setColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        terminalView.start(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        terminalView.reset();
    }
}
