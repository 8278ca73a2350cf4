package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.utils.ext.GsonUtils

import billing.CheckoutRouteCallback

/**
 * 订阅购买历史监听
 */
class SubsPurchaseHistoryListener(
    private val billing: GooglePlayBillingV6Impl
) : CheckoutRouteCallback {
    /**
     * Only logs the result and list as JSON; nothing is stored or posted to billing.
     */
    override fun onResponse(billingResult: BillingResult, acknowledgePurchaseResult: List<*>?) {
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
