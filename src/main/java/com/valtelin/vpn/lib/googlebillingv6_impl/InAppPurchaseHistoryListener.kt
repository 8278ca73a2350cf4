package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingResult
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.utils.ext.GsonUtils

import billing.CheckoutRouteCallback

/**
 * 历史一次性
 */
class InAppPurchaseHistoryListener(
    private val billing: GooglePlayBillingV6Impl
) : CheckoutRouteCallback {
    /**
     * Only logs the result and list as JSON; nothing is stored or posted to billing.
     */
    override fun onResponse(billingResult: BillingResult, acknowledgePurchaseResult: List<*>?) {
        XLog.d(
            billing.TAG,
            "InApp Purchase history response: ${GsonUtils.toJson(billingResult)}, ${
                GsonUtils.toJson(
                    acknowledgePurchaseResult
                )
            }"
        )
    }
}
