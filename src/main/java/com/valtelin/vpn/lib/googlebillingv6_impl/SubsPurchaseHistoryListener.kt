/*
 * Logs the reply to a subscription purchase history query at debug level, with both the
 * BillingResult and the record list serialized by GsonUtils. The records are not stored or
 * forwarded, and a null list is passed to toJson unchanged.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.utils.ext.GsonUtils

import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

/**
 * 订阅购买历史监听
 */
class SubsPurchaseHistoryListener(
    private val billing: GooglePlayBillingV6Impl
) : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(billingResult: BillingResult, acknowledgePurchaseResult: List<PurchaseHistoryRecord>?) {
        XLog.d(
            billing.TAG,
            "Subs Purchase history response: ${GsonUtils.toJson(billingResult)}, ${
                GsonUtils.toJson(
                    acknowledgePurchaseResult
                )
            }"
        )
    }
}
