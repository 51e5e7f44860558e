/*
 * Pairs an ITextureAris color type with an int color. Both are fixed at construction, and the type
 * must not be null.
 */
package com.ss.arison.event;

import com.ss.aris.open.console.functionality.ITextureAris;

import kotlin.jvm.internal.Intrinsics;

public final class ColorStyle {

  private final ITextureAris.ColorType type;
  private final int color;

  public ColorStyle(ITextureAris.ColorType type, int color) {
    Intrinsics.checkNotNullParameter(type, "type");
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
