/*
 * Pairs one billing product's id, price and currency with its SkuDetails.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.inapp

import com.android.billingclient.api.SkuDetails

data class DaoProducts(
    val productId: String,
    val priceOfProduct: String,
    val currencyCode: String,
    val skuDetails: SkuDetails
)
