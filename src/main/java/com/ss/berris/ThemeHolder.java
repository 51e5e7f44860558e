package com.ss.berris;

/**
 * Marks a theme activity that holds a theme of its own (flag bit of ThemeBundleHelper).
 */
public interface ThemeHolder {
}
