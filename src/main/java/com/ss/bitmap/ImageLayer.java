package com.ss.bitmap;

import android.graphics.Bitmap;

/**
 * An image drawn at (xPercent, yPercent), scaled to widthPercent of the source width.
 */
public class ImageLayer extends Layer {
    public Bitmap bitmap;
    public float widthPercent;

    public ImageLayer(Bitmap bitmap, float widthPercent, float xPercent, float yPercent) {
        super(xPercent, yPercent);
        this.bitmap = bitmap;
        this.widthPercent = widthPercent;
    }
}
