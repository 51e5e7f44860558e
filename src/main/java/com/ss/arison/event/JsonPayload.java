package com.ss.arison.event;

import org.json.JSONObject;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event wrapper holding a JSON object fixed at construction.
 */
@h_2
public final class JsonPayload {

  private final JSONObject json;

  public JsonPayload(JSONObject json) {
    j_2.b(json, "json");
    this.json = json;
  }
}
