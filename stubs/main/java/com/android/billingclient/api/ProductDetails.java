package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not rebuilt here): a product that the store lists.
 */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
