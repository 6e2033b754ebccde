/*
 * Subclasses supply the two callbacks. The constructor starts one asynchronous load, and
 * ShowInterstitialAd checks whether that load has finished. Each loaded ad is shown at most once,
 * because the field is cleared after showing.
 */
package com.dm.apps.hidephonenumber.appads;

import android.app.Activity;

import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an interstitial ad as it is built. ShowInterstitialAd shows it when one has loaded and calls
 * onSuccessInterstitialAd once it is dismissed, or onFailedInterstitialAd when there is none.
 */
public abstract class MyInterstitialAdsManager {
    /**
     * Null before the load finishes, after a failed load, and after the ad has been shown.
     */
    private InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial_ad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial_ad = null;
                    }
                });
    }

    public void ShowInterstitialAd(Activity activity) {
        // A call that comes before the load completes also takes this failure path.
        if (interstitial_ad == null) {
            onFailedInterstitialAd();
            return;
        }
        interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Runs when the user closes the ad, not when it opens.
                onSuccessInterstitialAd();
            }
        });
        interstitial_ad.show(activity);
        // Cleared so a second call reports failure instead of showing the same ad again; loading
        // another ad needs a new instance.
        interstitial_ad = null;
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
