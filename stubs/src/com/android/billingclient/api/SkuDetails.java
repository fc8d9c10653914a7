// Stand-in for Google Play Billing: a product's store listing.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "$1.99";
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
