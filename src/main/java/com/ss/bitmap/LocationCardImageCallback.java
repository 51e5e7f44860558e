package com.ss.bitmap;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ss.common.WrapImageLoader;
import com.ss.common.utils.ViewCapture;
import com.ss.views.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gets the QR code of an invitation and finishes the location card shown in the dialog (name and
 * code already set): the map, the profile picture and the QR code. Hands then a picture of the card,
 * or null when the QR code could not be loaded, and closes the dialog either way.
 */
class LocationCardImageCallback implements WrapImageLoader.OnImageLoadCallback {

    private final String profile;
    private final Dialog dialog;
    private final Bitmap locationBm;
    private final Function1<? super Bitmap, Unit> then;

    LocationCardImageCallback(String profile, Dialog dialog, Bitmap locationBm, Function1<? super Bitmap, Unit> then) {
        this.profile = profile;
        this.dialog = dialog;
        this.locationBm = locationBm;
        this.then = then;
    }

    @Override
    public void onFailed() {
        finish(null);
    }

    @Override
    public void onImageLoaded(@Nullable Bitmap qr) {
        if (qr == null) {
            finish(null);
            return;
        }
        ((ImageView) dialog.findViewById(R.id.location)).setImageBitmap(locationBm);
        ((ImageView) dialog.findViewById(R.id.qr)).setImageBitmap(qr);
        // the card goes on without the picture when the profile cannot be loaded
        WrapImageLoader.getInstance().loadImage(profile, new WrapImageLoader.OnImageLoadCallback() {
            @Override
            public void onFailed() {
                finish(ViewCapture.capture(dialog.findViewById(R.id.card)));
            }

            @Override
            public void onImageLoaded(@Nullable Bitmap picture) {
                ((ImageView) dialog.findViewById(R.id.profile)).setImageBitmap(picture);
                finish(ViewCapture.capture(dialog.findViewById(R.id.card)));
            }
        });
    }

    private void finish(@Nullable Bitmap card) {
        then.invoke(card);
        dialog.dismiss();
    }
}
