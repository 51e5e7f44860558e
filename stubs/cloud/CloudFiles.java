// Stand-in for the file storage of the hosted theme server: a file uploaded under a path is kept in
// the app's storage and served by a file:// URL.
package cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CloudFiles {
    private CloudFiles() {
    }

    /** Stores the data under the path (replacing what was there) and returns its URL. */
    public static synchronized String upload(Context context, String path, byte[] data) throws IOException {
        File root = new File(context.getFilesDir(), "cloud_files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator)) throw new IOException("bad path " + path);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return "file://" + file.getPath();
    }
}
