/*
 * Carries the checkout values for a wholesale purchase: cashier, customer, ephemeral key and
 * payment intent strings, plus a tunnel flag.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholesaleCheckout(
        val cashier: String = "",
        val customer: String = "",
        val ephemeralKey: String = "",
        val paymentIntent: String = "",
        val tunnel: Boolean = false
)
