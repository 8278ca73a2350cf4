/*
 * A stand-in for Google Play Billing's Kotlin extensions (com.android.billingclient:billing-ktx),
 * see BillingClient here: consuming answers that the purchase is not owned, as the stand-in sells
 * nothing.
 */
package com.android.billingclient.api

class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?) {
    override fun toString() = "ConsumeResult(billingResult=$billingResult, purchaseToken=$purchaseToken)"
}

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "not owned"), null)
