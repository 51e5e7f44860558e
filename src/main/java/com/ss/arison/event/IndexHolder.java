/*
 * Holds one int index, fixed at construction and read through getIndex.
 */
package com.ss.arison.event;


public final class IndexHolder {

  private final int index;

  public IndexHolder(int index) {
    this.index = index;
  }

  public final int getIndex() {
    return index;
  }

}
