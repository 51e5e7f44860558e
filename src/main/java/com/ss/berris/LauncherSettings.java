/*
 * Getters and setters for a grid layout's icon size, labels, columns, rows, scrolling, padding and
 * row spacing.
 */
package com.ss.berris;

public interface LauncherSettings {
    int getIconSize();

    void setShowLabels(boolean show);

    void setColumns(int columns);

    void setScrollable(boolean scrollable);

    void setRows(int rows);

    void setIconPadding(int padding);

    void setTopPadding(int padding);

    void setRowSpacing(int spacing);

    int getPadding();

    int getRowSpacing();
}
