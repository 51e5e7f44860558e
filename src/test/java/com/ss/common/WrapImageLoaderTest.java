/*
 * Loads images through the WrapImageLoader singleton and records callbacks in a small Result
 * object: a plain file path, a file URI displayed into an ImageView, and three bad inputs expected
 * to fail. Result.await polls the main looper until some callback arrives and asserts that exactly
 * one had arrived by then, so both callbacks firing, or one firing twice, within that wait fails
 * the test.
 */
package com.ss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WrapImageLoaderTest {

    /**
     * Holds the last bitmap, whether failure was reported, and how many callbacks came in.
     */
    static class Result implements WrapImageLoader.OnImageLoadCallback {
        Bitmap bitmap;
        int calls;
        boolean failed;

        @Override
        public void onFailed() {
            failed = true;
            calls++;
        }

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            this.bitmap = bitmap;
            calls++;
        }

        Result load(String uri) throws InterruptedException {
            WrapImageLoader.getInstance().loadImage(uri, this);
            return await();
        }

        Result await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about five seconds, stopping as soon as any callback has
            // run.
            for (int i = 0; i < 500 && calls == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, calls);
            return this;
        }
    }

    @Test
    public void loadsFilesIntoViewsAndReportsFailures() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wpp.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 12 by 7 PNG, so the width and height checks below can tell the two dimensions
            // apart.
            Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Result plain = new Result();
        WrapImageLoader.getInstance().loadImage(file.getPath(), plain);
        assertEquals(12, plain.await().bitmap.getWidth());

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Result shown = new Result();
        WrapImageLoader.getInstance().displayImage("file://" + file.getPath(), view, shown);
        assertEquals(7, shown.await().bitmap.getHeight());
        assertNotNull(view.getDrawable());
        // The view is expected to show the very bitmap handed to the callback.
        assertEquals(shown.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // A missing file, a drawable URI with id 0 and a null URI must each end in a single
        // onFailed call; an exception here would fail the test.
        assertTrue(new Result().load("file:///no/such.png").failed);
        assertTrue(new Result().load("drawable://0").failed);
        assertTrue(new Result().load(null).failed);
    }
}
