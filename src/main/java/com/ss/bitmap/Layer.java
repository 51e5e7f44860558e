package com.ss.bitmap;

/**
 * Something BitmapUtils.drawLayers draws over a bitmap: an ImageLayer or a TextLayer.
 */
public abstract class Layer {
}
