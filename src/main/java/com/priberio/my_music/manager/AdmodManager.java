package com.priberio.my_music.manager;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.priberio.my_music.R;

/**
 * Static access to the ads: interstitials, banners and native ads. The ids are Google's test ad
 * units.
 */
public class AdmodManager {
    private static final String ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String ID_NATIVE = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Context given to init, used for the interstitial requests.
     */
    private static Context context;
    private static InterstitialAd interstitialAd;
    private static int countClick = 0;

    /**
     * Called once from MainActivity.onCreate, before any interstitial request.
     */
    public static void init(Context context) {
        AdmodManager.context = context;
        MobileAds.initialize(context);
    }

    /**
     * Requests a new interstitial and shows it as soon as it has loaded.
     */
    public static void loadInterialAds() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ID_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only counts; nothing reads the count yet.
     */
    public static void increaseClick() {
        countClick++;
    }

    /**
     * Replaces whatever the frame holds with a new banner and loads it.
     */
    public static void loadAdmodBanner(Context context, FrameLayout frameLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ID_BANNER);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * nativeAdView is an inflated R.layout.unified_native. It is filled and put into the frame
     * only when an ad arrives; until then the frame is left as it is.
     */
    public static void loadNativeAds(Context context, final UnifiedNativeAdView nativeAdView, final FrameLayout frameLayout) {
        AdLoader adLoader = new AdLoader.Builder(context, ID_NATIVE)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
                        Button callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);
                        headline.setText(unifiedNativeAd.getHeadline());
                        callToAction.setText(unifiedNativeAd.getCallToAction());
                        nativeAdView.setHeadlineView(headline);
                        nativeAdView.setCallToActionView(callToAction);
                        nativeAdView.setNativeAd(unifiedNativeAd);
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
