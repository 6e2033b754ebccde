package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not rebuilt here): the user never pays, so the app stays unpaid.
 */
public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
