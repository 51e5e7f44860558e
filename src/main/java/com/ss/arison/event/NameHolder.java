/*
 * Holds one name string; the constructor throws if it is null.
 */
package com.ss.arison.event;

import kotlin.jvm.internal.Intrinsics;

public final class NameHolder {

  private final String name;

  public NameHolder(String name) {
    Intrinsics.checkNotNullParameter(name, "name");
    this.name = name;
  }
}
