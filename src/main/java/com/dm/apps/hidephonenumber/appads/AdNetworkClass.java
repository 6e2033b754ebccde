/*
 * The only state is native_ad, a single native ad shared by every screen. Each newly loaded native
 * ad destroys the previous one, and PauseNativeAd and DestroyNativeAd release it. Banner ads go
 * into a new AdView added to the given layout. Native ads are loaded with the native unit id and
 * placed into the caller's NativeAdView.
 */
package com.dm.apps.hidephonenumber.appads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads the banner and native ads of a screen into its ad containers.
 */
public class AdNetworkClass {
    /**
     * Held so the ad can be destroyed later; only one native ad is kept at a time.
     */
    private static NativeAd native_ad;

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(activity);
        // The size must be set before loadAd. The anchored adaptive size takes the screen width in
        // dp for the current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                activity.getResources().getConfiguration().screenWidthDp));
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(new AdRequest.Builder().build());
        ad_layout.addView(adView);
    }

    // The ad goes into frame_layout; ad_layout is hidden when none comes.
    public static void ShowNativeAd(Activity activity, final FrameLayout frame_layout, final RelativeLayout ad_layout,
                                    final NativeAdView nativeAdView) {
        ad_layout.setVisibility(View.VISIBLE);
        AdLoader adLoader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Destroying the previous ad first frees it before its only reference is
                        // overwritten.
                        DestroyNativeAd();
                        native_ad = nativeAd;
                        nativeAdView.setNativeAd(nativeAd);
                        // Clearing the frame first leaves only the newest ad view in it.
                        frame_layout.removeAllViews();
                        frame_layout.addView(nativeAdView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Without an ad the whole container is hidden instead of leaving empty
                        // space.
                        ad_layout.setVisibility(View.GONE);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // The native ad is let go while its screen is paused; the screen asks for a new one on resume.
    public static void PauseNativeAd() {
        DestroyNativeAd();
    }

    public static void DestroyNativeAd() {
        // Setting the field to null after destroy makes a second call do nothing.
        if (native_ad != null) {
            native_ad.destroy();
            native_ad = null;
        }
    }
}
