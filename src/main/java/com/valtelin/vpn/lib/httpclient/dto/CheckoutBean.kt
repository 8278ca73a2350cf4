/*
 * Checkout details parsed by Gson; missing keys keep their empty or false defaults.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.google.gson.annotations.SerializedName

data class CheckoutBean(
    val cashier: String = "",
    val customerId: String = "",
    val secret: String = "",
    val redirectUrl: String = "",
    @SerializedName("succressUrl")
    val successUrl: String = "",
    val cancelUrl: String = "",
    val tunnel : Boolean = false
)
