/*
 * Groups product and quantity entries into one checkout request; it has no items by default.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholesaleCheckoutRequest(
        val items: List<WholesaleCheckoutRequestBody> = listOf()
)
