package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not rebuilt here): it serves no ad; every load reports
 * onAdFailedToLoad.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
