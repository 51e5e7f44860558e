package com.ss.common.share.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.common.utils.share.ShareBuilder;

/** Shares an image to the given package, or to one the user picks when the package is null or empty. */
public class BitmapShareBuilder {
    private final ShareBuilder builder;

    public BitmapShareBuilder(Context context, String pkg) {
        builder = new ShareBuilder(context, "").withPackage(pkg);
    }

    public BitmapShareBuilder image(Bitmap bitmap) {
        builder.withBitmap(bitmap);
        return this;
    }

    public BitmapShareBuilder listener(ShareBuilder.ShareListener listener) {
        builder.withListener(listener);
        return this;
    }

    public void share() {
        builder.show();
    }
}
