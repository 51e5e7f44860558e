// Plain stand-in for the Google Mobile Ads service: no ad network here, every load reports no fill.
package com.google.android.gms.ads.rewarded;

/** What a rewarded ad gives; none is ever earned here. */
public interface RewardItem {
    int getAmount();
}
