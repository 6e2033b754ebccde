package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not rebuilt here): the user never pays, so the app stays unpaid.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
