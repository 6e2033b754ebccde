package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not rebuilt here): it serves no ad; every load reports
 * onAdFailedToLoad.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer to every load: no ad to show. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "no fill: the ads stand-in serves no ad");
    }
}
