/*
 * Event carrying the new console style as an int, fixed at construction.
 */
package com.ss.arison.event;

/**
 * The console style changed.
 */
public final class ConsoleStyleEvent {

  private final int style;

  public ConsoleStyleEvent(int style) {
    this.style = style;
  }

  public final int getStyle() {
    return style;
  }
}
