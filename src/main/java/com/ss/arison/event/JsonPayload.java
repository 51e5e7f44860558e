/*
 * Wraps a single JSONObject, which the constructor rejects when it is null.
 */
package com.ss.arison.event;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonPayload {

  private final JSONObject json;

  public JsonPayload(JSONObject json) {
    Intrinsics.checkNotNullParameter(json, "json");
    this.json = json;
  }
}
