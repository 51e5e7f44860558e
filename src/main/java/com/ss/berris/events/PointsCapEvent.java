package com.ss.berris.events;

/**
 * Whether the points cap is reached.
 */
public final class PointsCapEvent {

  private final boolean reached;

  public PointsCapEvent(boolean reached) {
    this.reached = reached;
  }

  public final boolean isReached() {
    return reached;
  }
}
