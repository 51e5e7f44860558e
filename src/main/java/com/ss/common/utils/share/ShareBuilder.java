package com.ss.common.utils.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ss.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Shares a text, with an optional image, to an app the user picks from a list of the apps that
 * take ACTION_SEND (or straight to one package). The listener hears the chosen package.
 */
public class ShareBuilder {

    public interface ShareListener {
        void share(String platform);
    }

    private final Context context;
    private final String text;
    private Bitmap bitmap;
    private ShareListener listener;
    private String pkg;

    public ShareBuilder(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public ShareBuilder withBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareBuilder withListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares straight to this package; null or empty lets the user pick. */
    public ShareBuilder withPackage(@Nullable String pkg) {
        this.pkg = pkg;
        return this;
    }

    public void show() {
        final Intent intent = buildIntent();
        if (pkg != null && !pkg.isEmpty()) {
            start(intent.setPackage(pkg), pkg);
            return;
        }
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);
        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = targets.get(i).loadLabel(pm);
        new AlertDialog.Builder(context)
                .setItems(labels, (dialog, which) -> {
                    ActivityInfo target = targets.get(which).activityInfo;
                    start(intent.setClassName(target.packageName, target.name), target.packageName);
                })
                .show();
    }

    private void start(Intent intent, String platform) {
        if (listener != null) listener.share(platform);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d("ShareBuilder", "share to " + platform + " failed: " + e);
        }
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        intent.setType("text/plain");
        if (bitmap == null) return intent;
        // the image goes through the app's FileProvider (manifest authority <package>.share)
        File file = new File(context.getCacheDir(), "share/share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".share", file);
            intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            Logger.d("ShareBuilder", "image not attached: " + e);
        }
        return intent;
    }
}
