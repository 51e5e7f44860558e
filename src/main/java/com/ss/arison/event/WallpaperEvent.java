package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable event carrying one wallpaper value (a colour or an image), fixed at construction.
 */
public final class WallpaperEvent {

  private final String value;

  public WallpaperEvent(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
