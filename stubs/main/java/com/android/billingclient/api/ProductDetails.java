package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not rebuilt here): nothing is sold, so the app stays unpaid.
 */
public abstract class ProductDetails {
    public abstract String getProductId();
}
