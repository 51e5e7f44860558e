package com.ss.aris.open.widget;

/**
 * A widget the launcher shows beside the console.
 */
public interface ArisWidget {
    void setTextColor(int color);
}
