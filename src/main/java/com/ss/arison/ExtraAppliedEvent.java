/*
 * Event holding the applied theme extras as a JSONObject, which getExtras returns unchanged.
 */
package com.ss.arison;

import org.json.JSONObject;

/**
 * Extra theme values were applied.
 */
public final class ExtraAppliedEvent {

  private final JSONObject extras;

  public ExtraAppliedEvent(JSONObject extras) {
    this.extras = extras;
  }

  public final JSONObject getExtras() {
    return extras;
  }
}
