package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not rebuilt here): the user never pays, so the app stays unpaid.
 */
public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
