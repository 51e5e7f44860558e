package com.ss.common.ui;

/** A fragment hosted by TerminalActivity2 that brings its own options menu. */
public interface ThemeProvider {
    int getMenuRes();
}
