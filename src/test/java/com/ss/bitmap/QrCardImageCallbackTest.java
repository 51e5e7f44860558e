package com.ss.bitmap;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.ss.berris.themes.ThemeStoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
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
}
