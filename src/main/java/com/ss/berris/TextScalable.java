/*
 * Sets a text size and reports the largest size allowed.
 */
package com.ss.berris;

public interface TextScalable {
    void setTextSize(int size);

    int getMaxTextSize();
}
