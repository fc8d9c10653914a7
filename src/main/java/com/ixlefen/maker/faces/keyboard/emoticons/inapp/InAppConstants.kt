/*
 * Holds the billing state shared across the app. skuList names the products that
 * InAppPurchaseHelper queries. PRODUCT_LIST and purchaseHistory keep what the helper loaded.
 * showPurchaseAlert starts a purchase on a background coroutine through the helper singleton.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.inapp

import android.content.Context
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Contains only PRODUCT_PURCHASED, so initProducts loads at most one product.
 */
val skuList : List<String> = listOf(PRODUCT_PURCHASED)

const val PRODUCT_PURCHASED = "com.ixlefen.avatar.maker.adsremove"

const val PRODUCT_PURCHASED_coin = "com.ixlefen.avatar.maker.unlock.bitmoji"

/**
 * Process-wide lists that initProducts clears and refills; onPurchasesUpdated also appends to
 * purchaseHistory.
 */
val purchaseHistory = ArrayList<Purchase>()
val PRODUCT_LIST = ArrayList<DaoProducts>()
 fun showPurchaseAlert(context: Context, productId: String, restore: Boolean) {
    GlobalScope.launch {
        // getInstance creates the helper on first use, so the !! holds. Until initBillingClient
        // has connected, the call only shows a toast.
        InAppPurchaseHelper.getInstance()!!.purchaseProduct(productId, restore)
    }

}


const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

/**
 * Opens a dialog with only an OK button, whose callback does nothing beyond closing it.
 */
fun Context.showPurchaseSuccess() {
    showAlert(
        getString(com.ixlefen.maker.faces.keyboard.emoticons.R.string.app_name),
        resources.getString(com.ixlefen.maker.faces.keyboard.emoticons.R.string.remove_ads_msg),
        "OK",
        null,
        applicationContext,
        object : OnPositive {
            override fun onYes() {

            }
        }
    )
}
