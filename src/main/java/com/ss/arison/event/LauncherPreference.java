package com.ss.arison.event;

/**
 * The keyboard input method preference changed.
 */
public final class LauncherPreference {

  private final int inputMethod;

  public LauncherPreference(int inputMethod) {
    this.inputMethod = inputMethod;
  }

  public final int getInputMethod() {
    return inputMethod;
  }
}
