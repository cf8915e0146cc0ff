package com.google.android.gms.ads;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. Only the banner size
 * is provided.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
