package com.ss.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ss.berris.themes.ThemeStoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class QrCardImageCallbackTest {

    /** The name card as the profile's share asks for it (invitations left as the third value), once its QR code is in. */
    @Test
    public void theNameCardIsMadeOnceTheQrCodeArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Bitmap> shared = new ArrayList<>();
        new QrCardImageCallback("", app, "neo", 3, "CODE", card -> {
            shared.add(card);
            return Unit.INSTANCE;
        }).onImageLoaded(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        ThemeStoreTest.pump(() -> !shared.isEmpty());
        assertEquals(600, shared.get(0).getWidth());
    }

    /** A card's text hangs from its spot, so a line at the very top still lands on the card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAtTheTopIsDrawnOnTheCard() {
        Bitmap card = BitmapUtils.drawLayers(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                new TextLayer("X", Typeface.MONOSPACE, 40, Color.WHITE, 0f, 0f));
        int[] px = new int[100 * 100];
        card.getPixels(px, 0, 100, 0, 0, 100, 100);
        assertTrue(Arrays.stream(px).anyMatch(p -> p != 0));
    }
}
