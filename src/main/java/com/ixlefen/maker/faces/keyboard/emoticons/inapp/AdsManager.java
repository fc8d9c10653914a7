package com.ixlefen.maker.faces.keyboard.emoticons.inapp;

import android.content.Context;

import com.android.billingclient.api.Purchase;

/**
 * Decides whether ads are shown: they are, while the ads-remove product is not owned.
 */
public class AdsManager {
    private final Context context;

    public AdsManager(Context context) {
        this.context = context;
    }

    public boolean isNeedToShowAds() {
        for (Purchase purchase : InAppConstantsKt.getPurchaseHistory()) {
            if (purchase.getSkus().contains(InAppConstantsKt.PRODUCT_PURCHASED)) {
                return false;
            }
        }
        return true;
    }
}
