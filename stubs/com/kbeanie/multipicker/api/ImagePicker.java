// Replacement for the MultiPicker library, covering what the app calls: asks the system for an image
// (request code 3111, the code the callers' onActivityResult checks) and turns the returned uri into a
// ChosenImage with a local file path, copying content the app cannot read as a file into its files dir.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {

    private static final int REQUEST_CODE = 3111;

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** Every caller turns this off; this ChosenImage carries no metadata either way. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Every caller turns this off; this ChosenImage carries no thumbnails either way. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** The system's "pick an image" request, for hosts that start it themselves. */
    public Intent getPickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void pickImage() {
        activity.startActivityForResult(getPickIntent(), REQUEST_CODE);
    }

    /** Hands the picker's result (null when cancelled) to the callback as one ChosenImage or an error. */
    public void submit(Intent data) {
        if (callback == null) return;
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image was chosen");
            return;
        }
        try {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(toLocalPath(uri))));
        } catch (IOException | SecurityException e) {
            callback.onError(e.getMessage());
        }
    }

    private String toLocalPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        } catch (RuntimeException unknownType) {
            // the type only names the copy
        }
        File dir = new File(activity.getFilesDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File file = new File(dir, "image_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
