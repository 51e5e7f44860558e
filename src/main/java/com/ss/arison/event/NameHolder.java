package com.ss.arison.event;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event holding a name string, set once at construction.
 */
@h_2
public final class NameHolder {

  private final String name;

  public NameHolder(String name) {
    j_2.b(name, "name");
    this.name = name;
  }
}
