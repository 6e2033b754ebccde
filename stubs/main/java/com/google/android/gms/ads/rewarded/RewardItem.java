package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK (not rebuilt here): it serves no ad; every load reports
 * onAdFailedToLoad.
 */
public interface RewardItem {
}
