package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import billing.PurchasesResponseCallback

/**
 * 持有用户订阅类
 */
class SubsPurchasesListener(
    private val billing: GooglePlayBillingV6Impl
) : PurchasesResponseCallback {
    /**
     * billingResult is not checked; the list is processed as subscriptions whatever the response
     * code.
     */
    override fun onResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        billing.processPurchases(purchasesList, IAP = false)

    }
}
