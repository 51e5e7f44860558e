package com.ss.bitmap;

import android.graphics.Typeface;

/**
 * Text, one line per "\n", drawn with the given typeface, size (px) and colour.
 */
public class TextLayer extends Layer {
    public String text;
    public Typeface typeface;
    public float textSize;
    public int color;

    public TextLayer(String text, Typeface typeface, float textSize, int color, float xPercent, float yPercent) {
        super(xPercent, yPercent);
        this.text = text;
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
    }
}
