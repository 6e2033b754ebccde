package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for the AdMob SDK (not rebuilt here): it serves no ad; every load reports
 * onAdFailedToLoad.
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
