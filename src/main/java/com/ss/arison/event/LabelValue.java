/*
 * Holds one string value, rejected at construction if null and read through getValue.
 */
package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

public final class LabelValue {

  private final String value;

  public LabelValue(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
