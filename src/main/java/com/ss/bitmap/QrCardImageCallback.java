package com.ss.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.ss.common.WrapImageLoader;
import com.ss.views.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gets the QR code of an invitation and makes the name card from it: the profile picture, the
 * name, the invitation code, the invitations left and the QR code. Hands then the card, or null
 * when the QR code could not be loaded.
 */
class QrCardImageCallback implements WrapImageLoader.OnImageLoadCallback {

    private static final int WIDTH = 600;
    private static final int HEIGHT = 900;

    private final String profile;
    private final Context context;
    private final String name;
    private final int inviteRemain;
    private final String code;
    private final Function1<? super Bitmap, Unit> then;

    QrCardImageCallback(String profile, Context context, String name, int inviteRemain, String code, Function1<? super Bitmap, Unit> then) {
        this.profile = profile;
        this.context = context;
        this.name = name;
        this.inviteRemain = inviteRemain;
        this.code = code;
        this.then = then;
    }

    @Override
    public void onFailed() {
        then.invoke(null);
    }

    @Override
    public void onImageLoaded(@Nullable Bitmap qr) {
        if (qr == null) {
            then.invoke(null);
            return;
        }
        // the card goes on without the picture when the profile cannot be loaded
        WrapImageLoader.getInstance().loadImage(profile, new WrapImageLoader.OnImageLoadCallback() {
            @Override
            public void onFailed() {
                then.invoke(card(qr, null));
            }

            @Override
            public void onImageLoaded(@Nullable Bitmap picture) {
                then.invoke(card(qr, picture));
            }
        });
    }

    private Bitmap card(Bitmap qr, @Nullable Bitmap picture) {
        Bitmap base = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        base.eraseColor(0xFF101010);
        TextLayer nameLayer = new TextLayer(name, Typeface.MONOSPACE, 44, Color.WHITE, 0.1f, 0.45f);
        TextLayer codeLayer = new TextLayer(code, Typeface.MONOSPACE, 32, Color.WHITE, 0.1f, 0.55f);
        TextLayer inviteLayer = new TextLayer(context.getString(R.string.profile_invites_left, inviteRemain), Typeface.MONOSPACE, 28, Color.WHITE, 0.1f, 0.92f);
        ImageLayer qrLayer = new ImageLayer(qr, 0.4f, 0.3f, 0.6f);
        if (picture == null) return BitmapUtils.drawLayers(base, nameLayer, codeLayer, inviteLayer, qrLayer);
        return BitmapUtils.drawLayers(base, new ImageLayer(picture, 0.3f, 0.35f, 0.08f), nameLayer, codeLayer, inviteLayer, qrLayer);
    }
}
