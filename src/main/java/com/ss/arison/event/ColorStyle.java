package com.ss.arison.event;

import com.ss.aris.open.console.functionality.ITextureAris;

import kotlin.c.b.j_2;
import kotlin.h_2;

/**
 * Immutable event pairing a color type with an int color; both are fixed at construction.
 */
@h_2
public final class ColorStyle {

  private final ITextureAris.ColorType type;
  private final int color;

  public ColorStyle(ITextureAris.ColorType type, int color) {
    j_2.b(type, "type");
    this.type = type;
    this.color = color;
  }

  public final ITextureAris.ColorType getType() {
    return type;
  }

  public final int getColor() {
    return color;
  }
}
