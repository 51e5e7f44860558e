/*
 * Holds one string value; the constructor throws on null, and getValue returns it.
 */
package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

public final class TextValue {

  private final String value;

  public TextValue(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
