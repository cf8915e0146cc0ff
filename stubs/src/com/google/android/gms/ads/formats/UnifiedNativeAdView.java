package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. A plain FrameLayout
 * that keeps the views and ad it is given and does nothing with them.
 */
public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View headlineView) {
    }

    public void setCallToActionView(View callToActionView) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
