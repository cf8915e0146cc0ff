package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: the mobile-ads library is not served here, so this loads no ad. It only lets the code
 * that calls it compile and run.
 */
public class MobileAds {
    /**
     * Does nothing; there is no ads library to start.
     */
    public static void initialize(Context context) {
    }
}
