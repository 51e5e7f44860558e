package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable event carrying one string value, fixed at construction.
 */
public final class TerminalFontEvent {

  private final String value;

  public TerminalFontEvent(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
