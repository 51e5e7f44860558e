package com.ss.arison.event;

import kotlin.h_2;

/**
 * Immutable event carrying one on/off flag, fixed at construction.
 */
@h_2
public final class ToggleState {

  private final boolean enabled;

  public ToggleState(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return enabled;
  }
}
