/*
 * A request ends in one callback on the main thread: an empty uri fails straight away through the
 * handler, anything else goes to a pool that decodes and posts success or failure. displayImage
 * wraps load, tagging the view with its uri so only the latest request for that view sets a
 * bitmap, while the caller's callback hears every result. loadImage decodes with the application
 * context, so it needs App.onCreate to have run.
 */
package com.ss.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images named by "http(s)://", "file://", "drawable://&lt;resId&gt;" or a plain file path. Decoding
 * and network reads run on a background thread; results reach the callback and the ImageView on the
 * main thread.
 */
public class WrapImageLoader {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WrapImageLoader instance;

    public interface OnImageLoadCallback {
        void onFailed();

        void onImageLoaded(@Nullable Bitmap bitmap);
    }

    /**
     * At most two decodes or downloads run at once; more requests queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so threads racing the first call share one loader.
     */
    public static synchronized WrapImageLoader getInstance() {
        if (instance == null) instance = new WrapImageLoader();
        return instance;
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, 0, view, null);
    }

    public void displayImage(String uri, int placeholder, ImageView view) {
        displayImage(uri, placeholder, view, null);
    }

    public void displayImage(String uri, ImageView view, OnImageLoadCallback callback) {
        displayImage(uri, 0, view, callback);
    }

    public void loadImage(String uri, OnImageLoadCallback callback) {
        load(App.getInstance(), uri, callback);
    }

    private void displayImage(final String uri, int placeholder, final ImageView view, final OnImageLoadCallback callback) {
        // With placeholder 0 the view keeps its current image, and a failed load never changes the
        // view.
        if (placeholder != 0) view.setImageResource(placeholder);
        // a recycled view may be asked for another image before this one arrives
        view.setTag(R.id.image_loader_uri, uri);
        load(view.getContext(), uri, new OnImageLoadCallback() {
            @Override
            public void onFailed() {
                if (callback != null) callback.onFailed();
            }

            @Override
            public void onImageLoaded(@Nullable Bitmap bitmap) {
                // A stale result, whose uri is no longer the view's tag, reaches only the
                // callback.
                if (uri.equals(view.getTag(R.id.image_loader_uri))) view.setImageBitmap(bitmap);
                if (callback != null) callback.onImageLoaded(bitmap);
            }
        });
    }

    private void load(final Context context, final String uri, final OnImageLoadCallback callback) {
        // Posting keeps even this failure on the main thread, after the caller returns.
        if (uri == null || uri.isEmpty()) {
            main.post(callback::onFailed);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(context, uri);
            } catch (Exception | OutOfMemoryError e) {
                Logger.d("WrapImageLoader", uri + ": " + e);
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result == null) callback.onFailed();
                else callback.onImageLoaded(result);
            });
        });
    }

    private static Bitmap decode(Context context, String uri) throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            // 15 s each for connecting and reading; an unreadable body decodes to null and reports
            // as failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        if (uri.startsWith("drawable://")) {
            Drawable drawable = ContextCompat.getDrawable(context, Integer.parseInt(uri.substring(11)));
            if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
            // shapes and vectors are drawn at their own size, or 1px where they have none
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        String path = uri.startsWith("file://") ? uri.substring(7) : uri;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
