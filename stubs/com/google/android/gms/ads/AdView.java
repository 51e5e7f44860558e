// Plain stand-in for the Google Mobile Ads service: no ad network here, every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view; it stays empty, as no banner is ever filled. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers later on the main thread, as the network would: no fill. */
    public void loadAd(AdRequest request) {
        LoadAdError.noFillLater(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }
}
