package com.ss.common.util.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.common.Logger;

/** Hands a URL on to whatever app the system picks for it (a browser for web pages). */
public class UrlAction implements Runnable {
    private final Context context;
    private final String url;

    public UrlAction(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.d("UrlAction", "no app for " + url);
        }
    }
}
