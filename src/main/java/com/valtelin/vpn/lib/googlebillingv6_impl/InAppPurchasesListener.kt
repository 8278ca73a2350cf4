/*
 * Hands every one-time purchase query result to processPurchases with IAP = true. The
 * BillingResult is never read, so the list is passed on whatever its response code.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import com.android.billingclient.api.PurchasesResponseListener

/**
 * 用户一次性 listener
 */
class InAppPurchasesListener(
    private val billing: GooglePlayBillingV6Impl
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        billing.processPurchases(purchasesList, IAP = true)
    }
}
