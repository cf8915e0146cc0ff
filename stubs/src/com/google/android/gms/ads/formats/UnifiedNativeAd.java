package com.google.android.gms.ads.formats;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. No instance is ever
 * made, so OnUnifiedNativeAdLoadedListener is never called.
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
