/*
 * Crops bitmaps to a target size and draws image and text layers onto a copy of a bitmap. cropAt
 * picks a scale that covers the target and takes a source region centered at the given fractions.
 * It clamps that region inside the source, and createBitmap scales it to size. drawLayers copies
 * the source and draws each layer in order, placed and sized by fractions of the source's width
 * and height.
 */
package com.ss.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import unnamed.DebugTrace;

public class BitmapUtils {
    /**
     * Crops around the exact center with no padding.
     */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        return cropAt(source, width, height, 0.5f, 0.5f, 0);
    }

    /**
     * Example: a 200x100 source and a 50x50 target give scale max(0.25, 0.5) = 0.5 and a 100x100
     * region. Its x is 0.5*200-50 = 50 and its y is 0, so the output is taken from x 50 to 150.
     * Padding trims that region by padding on every side before scaling.
     */
    public static Bitmap cropAt(Bitmap source, int width, int height, float horizontalCenterPercent, float verticalCenterPercent, int padding) {
        if (horizontalCenterPercent < 0.0f
                || horizontalCenterPercent > 1.0f
                || verticalCenterPercent < 0.0f
                || verticalCenterPercent > 1.0f) {
            throw new IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and " +
                    "1.0f, inclusive.");
        }

        final int srcWidth = source.getWidth();
        final int srcHeight = source.getHeight();

        // If scaling is necessary perform that now, otherwise skip it to save time.
        if (width != srcWidth || height != srcHeight) {
            // Calculate the source region to crop for the specified dimensions.

            // Use a matrix to scale first.
            final Matrix matrix = new Matrix();
            // Taking the larger ratio makes the scaled region cover both target sides; the other
            // axis is cropped.
            final float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
            matrix.setScale(scale, scale);

            // Calculate the subrect of the source bitmap.
            final int subrectWidth = Math.round(width / scale);
            final int subrectHeight = Math.round(height / scale);
            // subrectWidth / 2 is integer division, and the result is truncated toward zero.
            final int subrectX = (int) (horizontalCenterPercent * srcWidth - subrectWidth / 2);
            final int subrectY = (int) (verticalCenterPercent * srcHeight - subrectHeight / 2);

            // Keep the subrect contained in the original bitmap.
            final int constrainedSubrectX = Math.max(Math.min(subrectX, srcWidth - subrectWidth), 0);
            final int constrainedSubrectY = Math.max(Math.min(subrectY, srcHeight - subrectHeight), 0);

            // Actual crop and optional rescale.
            return Bitmap.createBitmap(source, constrainedSubrectX + padding, constrainedSubrectY + padding, subrectWidth - 2 * padding, subrectHeight - 2 * padding, matrix, true);
        }

        // Same instance when the size already matches; padding is not applied then.
        return source;
    }

    /**
     * The output has the source's size and config. Layers are drawn in array order, so later ones
     * cover earlier ones, and layers that are neither ImageLayer nor TextLayer are skipped.
     */
    public static Bitmap drawLayers(final Bitmap source, Layer... layers) {
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, new Matrix(), null);

        String sizeInfo = "" + sourceWidth + ", " + sourceHeight;
        DebugTrace.trace();

        final Matrix matrix = new Matrix();
        for (Layer layer : layers) {
            DebugTrace.trace();
            matrix.reset();
            if (layer instanceof ImageLayer) {
                ImageLayer imageLayer = (ImageLayer) layer;

                //scale the image accordingly
                float targetWidth = sourceWidth * imageLayer.widthPercent;
                float scale = targetWidth / imageLayer.bitmap.getWidth();
                float targetHeight = imageLayer.bitmap.getHeight() * scale;

                String widthInfo = "width: " + imageLayer.bitmap.getWidth() + "; target width: " + targetWidth + ", sx: " + scale;
                DebugTrace.trace();

                //calculate the image top-left position
                float dx = sourceWidth * imageLayer.xPercent;
                float dy = sourceHeight * imageLayer.yPercent;

                String positionInfo = "position: " + dx + ", " + dy;
                DebugTrace.trace();

                matrix.postTranslate(dx, dy);

                Paint p = new Paint();
                p.setAntiAlias(true);
                // The whole layer bitmap is stretched into the target rect with anti-aliasing.
                canvas.drawBitmap(imageLayer.bitmap, null, new RectF(dx, dy, dx + targetWidth, dy + targetHeight), p);
            } else if (layer instanceof TextLayer) {
                TextLayer textLayer = (TextLayer) layer;

                TextPaint paint = new TextPaint();
                paint.setTypeface(textLayer.typeface);
                paint.setTextSize(textLayer.textSize);
                paint.setColor(textLayer.color);

                // Position is truncated to whole pixels.
                int dx = (int) (textLayer.xPercent * sourceWidth);
                int dy = (int) (textLayer.yPercent * sourceHeight);
                // Each line is drawn separately because drawText does not break lines;
                // String.split drops trailing empty lines.
                String[] lines = textLayer.text.split("\n");
                // ascent is negative, so this adds its size to descent to get one line's height.
                float gap = -paint.ascent() + paint.descent();

                if (paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE) {
                    gap += paint.getStrokeWidth();
                }

                // line height reduced by 10%
                gap += gap * -0.1f;

                // Baseline of line i is dy + (i + 1) * gap, so the first line hangs from dy.
                // Example: gap 20 and dy 100 give 120, 140, 160.
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], dx, dy + (i + 1) * gap, paint);
                }
            }
        }

        return bitmap;
    }
}
