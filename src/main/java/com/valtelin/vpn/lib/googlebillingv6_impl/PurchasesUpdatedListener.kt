/*
 * Receives every purchase update from Play Billing, publishes the raw response code, and routes
 * successful purchases to GooglePlayBillingV6Impl by product type. On OK, each purchase is sorted
 * by the prefix of its first product id. IN_APP_PREFIX goes to the one-time batch, SUB_PREFIX goes
 * to the subscription batch, and anything else is logged and dropped. Each non-empty batch then
 * reaches processPurchases in a single call, with the one-time batch first. CANCELED,
 * ALREADY_OWNED and DEVELOPER_ERROR are only logged. Any other code produces just the initial
 * debug line.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.googlebillingv6_api.GPBLConstants
import com.valtelin.vpn.lib.utils.ext.GsonUtils

import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * 购买监听者
 *
 * 只要涉及到购买，就会被监听到
 */
class PurchasesUpdatedHandler(
    private val billing: GooglePlayBillingV6Impl
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {

        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        // This is posted before the when block, so observers get the code on every outcome,
        // including cancellations and errors. postValue works from any thread, but if several
        // codes arrive before the main thread runs, only the latest is delivered.
        billing.billingResponseCode.postValue(responseCode)

        XLog.d(
            billing.TAG,
            "onPurchasesUpdated responseCode: $responseCode, debugMessage: $debugMessage"
        )
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK reply with a null list is logged and otherwise ignored, so no batch is
                // built.
                if (list == null) {
                    XLog.d(billing.TAG, "onPurchasesUpdated: null purchase list")
                } else {
                    XLog.d(
                        billing.TAG,
                        "onPurchasesUpdated: purchase.size(): ${list.size}"
                    )
                    val billingInApp = ArrayList<Purchase>()
                    val billingSubs = ArrayList<Purchase>()
                    list.forEachIndexed { index, purchase ->
                        XLog.d(
                            billing.TAG,
                            "onPurchasesUpdated: purchase.forEachIndexed index: $index, purchase: ${
                                GsonUtils.toJson(
                                    list
                                )
                            }"
                        )
                        // Only products[0] decides the batch, so a purchase with several products
                        // is routed by its first id. The two prefixes don't overlap, so the order
                        // of the checks doesn't matter. An id starting with GPBLConstants.TRAIL
                        // matches neither prefix and falls to the else branch.
                        when {
                            purchase.products[0].startsWith(GPBLConstants.IN_APP_PREFIX) -> {
                                billingInApp.add(purchase)
                            }
                            purchase.products[0].startsWith(GPBLConstants.SUB_PREFIX) -> {
                                billingSubs.add(purchase)
                            }
                            else -> {
                                XLog.e(
                                    billing.TAG,
                                    "Receive unknown pid: ${purchase.products[0]}"
                                )
                            }
                        }
                    }
                    // Splitting the purchases means each processPurchases call gets a single
                    // product type, marked by IAP. An empty batch is skipped, so there is no call
                    // with an empty list.
                    if (billingInApp.isNotEmpty()) {
                        billing.processPurchases(billingInApp, IAP = true)
                    }
                    if (billingSubs.isNotEmpty()) {
                        // The second argument here is IAP = false, passed by position.
                        billing.processPurchases(billingSubs, false)
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                XLog.i(billing.TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            // An owned item is only logged. No purchase query is started from this handler.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                XLog.i(billing.TAG, "onPurchasesUpdated: The user already owns this item")
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                XLog.e(
                    billing.TAG,
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }
}
