/*
 * Event carrying the new keyboard input method as an int, fixed at construction.
 */
package com.ss.arison.event;

/**
 * The keyboard input method changed.
 */
public final class InputMethodEvent {

  private final int inputMethod;

  public InputMethodEvent(int inputMethod) {
    this.inputMethod = inputMethod;
  }

  public final int getInputMethod() {
    return inputMethod;
  }
}
