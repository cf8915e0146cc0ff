package com.google.android.gms.ads;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. Every load ends in
 * onAdFailedToLoad with AdRequest.ERROR_CODE_NO_FILL; onAdLoaded is never called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
