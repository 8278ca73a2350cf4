/*
 * Names one product by id and how many of it are wanted; the quantity defaults to zero.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholesaleCheckoutRequestBody(
        val productId: String = "",
        val quantity: Int = 0
)
