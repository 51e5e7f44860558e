/*
 * Adds getting and setting an orientation to paged launcher settings.
 */
package com.ss.berris;

public interface OrientedSettings extends PagedSettings {
    void setOrientation(int orientation);

    int getOrientation();
}
