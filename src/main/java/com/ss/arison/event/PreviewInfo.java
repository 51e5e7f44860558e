/*
 * Carries one preview string, set once by a constructor that throws on null, and read through
 * getPreview.
 */
package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewInfo {

  private final String preview;

  public PreviewInfo(String preview) {
    Intrinsics.checkNotNullParameter(preview, "preview");
    this.preview = preview;
  }

  public final String getPreview() {
    return preview;
  }
}
