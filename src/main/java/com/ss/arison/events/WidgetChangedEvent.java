/*
 * Event carrying the id of the newly chosen bottom widget, fixed at construction.
 */
package com.ss.arison.events;

/**
 * The bottom widget changed.
 */
public final class WidgetChangedEvent {

  private final int widgetId;

  public WidgetChangedEvent(int widgetId) {
    this.widgetId = widgetId;
  }

  public final int getWidgetId() {
    return widgetId;
  }
}
