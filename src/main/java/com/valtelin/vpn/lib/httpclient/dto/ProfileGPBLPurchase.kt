/*
 * Holds one purchase's channel, product ID, token and creation timestamp.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ProfileGPBLPurchase(
    val checkoutChannel: String = "",
    val purchaseProductId: String = "",
    val purchaseToken: String = "",
    val createTs: Long = 0L
)
