package com.ss.arison.event;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event carrying one string value, fixed at construction.
 */
@h_2
public final class TextValue {

  private final String value;

  public TextValue(String value) {
    j_2.b(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
