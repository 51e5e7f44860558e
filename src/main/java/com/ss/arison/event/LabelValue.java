package com.ss.arison.event;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event carrying one label string, fixed at construction.
 */
@h_2
public final class LabelValue {

  private final String value;

  public LabelValue(String value) {
    j_2.b(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
