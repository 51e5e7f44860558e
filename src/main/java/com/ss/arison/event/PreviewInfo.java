package com.ss.arison.event;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event carrying a preview string, fixed once constructed.
 */
@h_2
public final class PreviewInfo {

  private final String preview;

  public PreviewInfo(String preview) {
    j_2.b(preview, "preview");
    this.preview = preview;
  }

  public final String getPreview() {
    return preview;
  }
}
