package com.ss.bitmap;

import android.graphics.Bitmap;

/**
 * A bitmap drawn at (xPercent, yPercent) of the base, widthPercent of its width wide, at its own
 * aspect ratio.
 */
public class ImageLayer extends Layer {
    public Bitmap bitmap;
    public float widthPercent;
    public float xPercent;
    public float yPercent;

    public ImageLayer(Bitmap bitmap, float widthPercent, float xPercent, float yPercent) {
        this.bitmap = bitmap;
        this.widthPercent = widthPercent;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }
}
