package com.android.billingclient.api;

/** Tests only: a purchase of the billing stand-in that the user owns. */
public final class OwnedPurchase {
    private OwnedPurchase() {
    }

    public static Purchase of(String sku) {
        return new Purchase(sku);
    }
}
