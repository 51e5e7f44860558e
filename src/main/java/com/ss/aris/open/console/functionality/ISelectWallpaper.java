/*
 * Lets a caller ask the implementer to start choosing a wallpaper.
 */
package com.ss.aris.open.console.functionality;

public interface ISelectWallpaper {
    void selectWallpaper();
}
