/*
 * Displays the banner ad held by AdManager inside this activity's layout and finishes at once if
 * no ad or ad view is available. The close button or a tap on the container also finishes it, and
 * destruction releases the interstitial callback and clears the stored banner.
 */
package galvinex.com.news.ads.nativead;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ss.common.ads.BannerAd;
import com.ss.common.ads.InterstitialAd;
import com.ss.common.ui.ActivityUtils;
import com.ss.common.ui.BaseActivity;

import galvinex.com.news.R;
import galvinex.com.news.ads.interstitial.AdManager;

public final class NativeAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_native_ad);
        BannerAd ad = AdManager.manager.getBannerAd();
        // Without a banner there is nothing to show, and the return keeps the null ad from
        // reaching createView.
        if (ad == null) {
            finish();
            return;
        }
        ViewGroup parent = findViewById(R.id.parent);
        View adView = ad.createView(this, 1);
        if (adView == null) {
            finish();
            return;
        }
        // Clearing the container first leaves the ad view as its only child.
        parent.removeAllViews();
        parent.addView(adView);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs after the early finish calls, so this cleanup happens even when no
        // ad was shown.
        InterstitialAd.AdShowCallback interstitial = AdManager.manager.getInterstitialAd();
        if (interstitial != null) {
            interstitial.release();
        }
        AdManager.manager.setBannerAd(null);
    }
}
