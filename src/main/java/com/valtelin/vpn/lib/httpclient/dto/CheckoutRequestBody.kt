/*
 * Request body listing products and their quantities to check out.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class CheckoutRequestBody(
    val items: List<Item> = emptyList()
) {
    data class Item(
        val productId: String = "",
        val quantity: Int = 0
    )
}
