package com.ss.aris.open.console.impl;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An overlay window with a title bar, menu icons and a lock layer.
 */
public interface FrisGameOverlay extends Overlay {
    void lock(String title, String sub, Function0<Unit> onClick);

    void addMenu(int menuId, int iconRes, View.OnClickListener onClickListener);

    void addTitleBar(int iconRes, String title);
}
