package com.ss.bitmap;

/**
 * One layer that BitmapUtils.drawLayers draws over a source bitmap; positions are fractions of the
 * source's width and height.
 */
public abstract class Layer {
    public float xPercent;
    public float yPercent;

    protected Layer(float xPercent, float yPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }
}
