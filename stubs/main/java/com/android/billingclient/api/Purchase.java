package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing (not rebuilt here): the user never pays, so the app stays unpaid.
 */
public abstract class Purchase {
    public abstract List<String> getProducts();

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
