package com.ss.aris.open.console.impl;

/**
 * A window shown over the console.
 */
public interface Overlay {
    void dismiss();
}
