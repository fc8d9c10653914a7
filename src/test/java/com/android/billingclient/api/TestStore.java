package com.android.billingclient.api;

/** Test-only access to the billing stand-in's store (its state is package-private). */
public final class TestStore {
    private TestStore() {
    }

    public static void own(String sku) {
        PlayStore.owned.add(sku);
    }

    public static void setAvailable(boolean available) {
        PlayStore.available = available;
    }

    public static void reset() {
        PlayStore.owned.clear();
        PlayStore.available = true;
    }
}
