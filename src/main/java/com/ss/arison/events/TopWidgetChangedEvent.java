/*
 * Event carrying the id of the newly chosen top widget, fixed at construction.
 */
package com.ss.arison.events;

/**
 * The top widget changed.
 */
public final class TopWidgetChangedEvent {

  private final int widgetId;

  public TopWidgetChangedEvent(int widgetId) {
    this.widgetId = widgetId;
  }

  public final int getWidgetId() {
    return widgetId;
  }
}
