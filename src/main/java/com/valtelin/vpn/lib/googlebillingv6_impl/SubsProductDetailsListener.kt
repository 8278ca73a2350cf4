/*
 * Handles the Play Billing product-details reply for subscriptions. On an OK code, the list goes
 * to GooglePlayBillingV6Impl.processProductDetails with IAP = false. Codes that BillingResponse
 * treats as terrible failures, such as USER_CANCELED, are logged as warnings. Every other code is
 * logged as an error. The list is forwarded only on OK, and nothing is retried.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import com.valtelin.vpn.lib.components.log.api.XLog

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

import com.android.billingclient.api.ProductDetailsResponseListener

class SubsProductDetailsListener(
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
                IAP = false
            )
        } else if (result.isTerribleFailure()) {
            XLog.w(
                tag = billing.TAG,
                msg = "onProductDetailsResponse - Unexpected error: ${result.code} $billingResult"
            )
        } else {
            XLog.e(
                billing.TAG,
                "onProductDetailsResponse: ${result.code} $billingResult"
            )
        }
    }
}
