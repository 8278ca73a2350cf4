/*
 * Handles the Play Billing product-details reply for one-time products. On an OK code, the list
 * goes to GooglePlayBillingV6Impl.processProductDetails with IAP = true. Codes that
 * BillingResponse treats as terrible failures are logged as warnings. Every other code, including
 * the recoverable and nonrecoverable ones, is logged as an error. Nothing is retried here, and the
 * list is forwarded only on OK.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.valtelin.vpn.lib.components.log.api.XLog

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * 一次性商品详情
 */
class InAppProductDetailsListener(
    private val billing: GooglePlayBillingV6Impl
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        val result = BillingResponse(
            code = billingResult.responseCode
        )
        if (result.isOk()) {
            billing.processProductDetails(
                productDetailsList = productDetailsList,
                IAP = true
            )
        } else if (result.isTerribleFailure()) {
            XLog.w(
                billing.TAG,
                "onProductDetailsResponse - Unexpected error: ${result.code} $billingResult"
            )
        } else {
            XLog.e(
                billing.TAG,
                "onProductDetailsResponse: ${result.code} $billingResult"
            )
        }
    }
}
