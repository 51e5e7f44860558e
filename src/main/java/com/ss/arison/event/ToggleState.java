/*
 * Holds one boolean enabled flag, fixed at construction and read through getEnabled.
 */
package com.ss.arison.event;


public final class ToggleState {

  private final boolean enabled;

  public ToggleState(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return enabled;
  }
}
