package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. It is an empty
 * FrameLayout; loadAd leaves it empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad comes, and no listener is set on a banner here, so there is no one to tell.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
