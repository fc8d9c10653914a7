package com.android.billingclient.api;

/** Test-only access to the billing stand-in's store (its state is package-private). */
public final class TestStore {
    private TestStore() {
    }

    public static void own(String sku) {
        PlayStore.owned.add(sku);
    }

    /** A purchase of sku that the user owns. */
    public static Purchase purchase(String sku) {
        return new Purchase(sku);
    }

    public static void setAvailable(boolean available) {
        PlayStore.available = available;
    }

    public static void reset() {
        PlayStore.owned.clear();
        PlayStore.available = true;
    }
}
