package com.ss.arison.event;

import kotlin.h_2;

/**
 * Immutable event holding one int index; no range is enforced here.
 */
@h_2
public final class IndexHolder {

  private final int index;

  public IndexHolder(int index) {
    this.index = index;
  }

  public final int getIndex() {
    return index;
  }

}
