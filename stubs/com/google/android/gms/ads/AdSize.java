// Plain stand-in for the Google Mobile Ads service: no ad network here, every load reports no fill.
package com.google.android.gms.ads;

/** Size of a banner, in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
