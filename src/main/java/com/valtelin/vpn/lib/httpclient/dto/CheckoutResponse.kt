/*
 * Checkout reply; code stays -1 and data empty if keys are absent.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class CheckoutResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: CheckoutBean = CheckoutBean(),
)
