/*
 * Adds a page count and selection of the current page to launcher settings.
 */
package com.ss.berris;

public interface PagedSettings extends LauncherSettings {

    int getPageCount();

    void setCurrentPage(int page);
}
