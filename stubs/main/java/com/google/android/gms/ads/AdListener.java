package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not rebuilt here): it serves no ad; every load reports
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
