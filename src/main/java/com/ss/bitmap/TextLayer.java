/*
 * Holds in public, mutable fields all that one run of text needs; QrCardImageCallback builds three
 * for its name card.
 */
package com.ss.bitmap;

import android.graphics.Typeface;

/**
 * Lines of text drawn from (xPercent, yPercent) of the base.
 */
public class TextLayer extends Layer {
    public String text;
    public Typeface typeface;
    public float textSize;
    public int color;
    /**
     * Fractions of the base, e.g. 0.1 and 0.45 place the card's name.
     */
    public float xPercent;
    public float yPercent;

    public TextLayer(String text, Typeface typeface, float textSize, int color, float xPercent, float yPercent) {
        this.text = text;
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }
}
