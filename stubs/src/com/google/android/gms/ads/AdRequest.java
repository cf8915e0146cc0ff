package com.google.android.gms.ads;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. A request carries
 * nothing.
 */
public class AdRequest {
    /**
     * Code passed to AdListener.onAdFailedToLoad when there is no ad to show.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
