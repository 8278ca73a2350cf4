/*
 * Reply envelope for a wholesale checkout; every field has a default, with code -1 and an empty
 * WholesaleCheckout as data.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholeCheckoutResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: WholesaleCheckout = WholesaleCheckout()
)
