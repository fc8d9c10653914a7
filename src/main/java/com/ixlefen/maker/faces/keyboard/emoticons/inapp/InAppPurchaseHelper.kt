/*
 * Wraps a Google Play BillingClient in a singleton that turns its callback APIs into suspend calls
 * and reports results through an OnPurchased listener. initBillingClient must run first: it stores
 * the context and listener, replaces any earlier client and connects. initProducts then fills the
 * shared PRODUCT_LIST and purchaseHistory. purchaseProduct checks readiness and ownership before
 * it opens the Play purchase screen. Purchase results come back through onPurchasesUpdated, which
 * appends them to purchaseHistory and notifies the listener.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.inapp

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "IN_APP_BILLING"

/**
 * Google Play billing for the in-app products. The screen that set up the client last receives
 * the results.
 */
class InAppPurchaseHelper private constructor() : PurchasesUpdatedListener {

    /**
     * onBillingSetupFinished fires only for an OK setup. Every other setup code, and any
     * disconnect, goes to onBillingUnavailable.
     */
    interface OnPurchased {
        fun onPurchasedSuccess(purchase: Purchase)
        fun onProductAlreadyOwn()
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onBillingUnavailable()
    }

    /**
     * Used for toasts and as the Activity that hosts the billing flow; it stays set until the next
     * initBillingClient call.
     */
    private var mContext: Context? = null
    private var onPurchased: OnPurchased? = null
    private var billingClient: BillingClient? = null

    fun initBillingClient(context: Context, listener: OnPurchased) {
        mContext = context
        onPurchased = listener
        // Ends the previous connection so that only the newest client, with its listener, stays
        // active.
        billingClient?.endConnection()
        val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e(TAG, "onBillingSetupFinished: " + billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingSetupFinished(billingResult)
                } else {
                    listener.onBillingUnavailable()
                }
            }

            override fun onBillingServiceDisconnected() {
                listener.onBillingUnavailable()
            }
        })
    }

    /** Loads the listed products into PRODUCT_LIST and the owned ones into purchaseHistory. */
    suspend fun initProducts() {
        // Without initBillingClient there is nothing to query, and both lists keep their old
        // contents.
        val client = billingClient ?: return
        PRODUCT_LIST.clear()
        for (details in querySkuDetails(client, skuList)) {
            PRODUCT_LIST.add(DaoProducts(details.sku, details.price, details.priceCurrencyCode, details))
        }
        // Bridges the async purchase query to a suspend call. Because the billing result is
        // ignored, whatever list comes back replaces purchaseHistory.
        val owned = suspendCoroutine<List<Purchase>> { continuation ->
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases -> continuation.resume(purchases) }
        }
        purchaseHistory.clear()
        purchaseHistory.addAll(owned)
    }

    /** An owned product is reported as owned; with restore, nothing new is bought. */
    suspend fun purchaseProduct(productId: String, restore: Boolean) = withContext(Dispatchers.Main) {
        // Runs on Main because of withContext. If the client is missing or not yet connected, the
        // call only shows a toast.
        val client = billingClient
        if (client == null || !client.isReady) {
            showToast(mContext, "Billing is not available")
            return@withContext
        }
        // Example: if any stored purchase lists PRODUCT_PURCHASED in its skus, both buying and
        // restoring it call onProductAlreadyOwn, and no purchase screen opens.
        if (purchaseHistory.any { productId in it.skus }) {
            onPurchased?.onProductAlreadyOwn()
            return@withContext
        }
        if (restore) {
            showToast(mContext, "No purchase to restore")
            return@withContext
        }
        // Queries the single product directly rather than reading PRODUCT_LIST, so this step does
        // not depend on initProducts having run.
        val details = querySkuDetails(client, listOf(productId)).firstOrNull()
        if (details == null) {
            showToast(mContext, "Product not found")
            return@withContext
        }
        // The cast requires that the context given to initBillingClient is an Activity; any other
        // context makes it throw.
        client.launchBillingFlow(mContext as Activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    /**
     * Called by the client that was built with this listener once a purchase flow changes state.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.e(TAG, "onPurchasesUpdated: " + billingResult.responseCode)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach {
                // Appends without a duplicate check, so a purchase already in purchaseHistory can
                // appear twice.
                purchaseHistory.add(it)
                onPurchased?.onPurchasedSuccess(it)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> onPurchased?.onProductAlreadyOwn()
            BillingClient.BillingResponseCode.USER_CANCELED -> Log.e(TAG, "purchase cancelled")
            else -> showToast(mContext, billingResult.debugMessage)
        }
    }

    /**
     * Resumes with the client's details for the given ids, always of type INAPP; the billing
     * result is dropped.
     */
    private suspend fun querySkuDetails(client: BillingClient, skus: List<String>): List<SkuDetails> =
        suspendCoroutine { continuation ->
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build()
            client.querySkuDetailsAsync(params) { _, details -> continuation.resume(details) }
        }

    companion object {
        private var instance: InAppPurchaseHelper? = null

        @JvmStatic
        fun getInstance(): InAppPurchaseHelper? {
            if (instance == null) {
                instance = InAppPurchaseHelper()
            }
            return instance
        }

        /**
         * Does nothing while no context has been set.
         */
        fun showToast(context: Context?, message: String?) {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
