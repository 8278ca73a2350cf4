/*
 * Wraps a Play Billing response code in an inline value class and sorts it into the categories the
 * details listeners branch on. The five categories share no codes. A code outside all of them,
 * such as one missing from every set, makes every check return false.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.android.billingclient.api.BillingClient

/**
 * 对 Play Billing 返回码进行分类
 */
@JvmInline
internal value class BillingResponse(val code: Int) {
    fun isOk() = code == BillingClient.BillingResponseCode.OK

    /**
     * Each call builds a new set and checks for an exact match against the code.
     */
    fun isRecoverableError() = setOf(
        BillingClient.BillingResponseCode.ERROR,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
    ).contains(code)

    fun isNonrecoverableError() = setOf(
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.DEVELOPER_ERROR
    ).contains(code)

    val canFailGracefully: Boolean
        get() = code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED

    /**
     * USER_CANCELED belongs here, so the product-details listeners log it as a warning rather than
     * as an error.
     */
    fun isTerribleFailure() = setOf(
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.USER_CANCELED
    ).contains(code)
}
