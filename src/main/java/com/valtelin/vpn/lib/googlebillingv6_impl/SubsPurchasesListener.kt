/*
 * Hands every subscription purchase query result to processPurchases with IAP = false. The
 * BillingResult is never read, so the list is passed on whatever its response code.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import com.android.billingclient.api.PurchasesResponseListener

/**
 * 持有用户订阅类
 */
class SubsPurchasesListener(
    private val billing: GooglePlayBillingV6Impl
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        billing.processPurchases(purchasesList, IAP = false)

    }
}
