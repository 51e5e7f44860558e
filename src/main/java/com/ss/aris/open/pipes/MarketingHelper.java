package com.ss.aris.open.pipes;

import android.content.Context;
import android.util.Base64;

import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.R;
import com.ss.berris.impl.BuildHelper;

import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Texts that share a pipe script with people who may not have the app.
 */
public class MarketingHelper {

    /**
     * Hands then the text to share: the script as one opaque code (URL-safe Base64 of the script)
     * and, unless a name card goes with it (its QR code leads to the store), this app's store link.
     */
    public static void appendPRIWithEncryption(Context context, PRI pri, boolean withCard, Function1<? super String, Unit> then) {
        String code = Base64.encodeToString(pri.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        if (withCard) {
            then.invoke(context.getString(R.string.plugins_share_code, code));
        } else {
            then.invoke(context.getString(R.string.plugins_share_code_link, code,
                    BuildHelper.getStoreUrl() + context.getPackageName()));
        }
    }
}
