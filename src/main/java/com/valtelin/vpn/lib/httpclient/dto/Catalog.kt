/*
 * Describes one catalog item; expiry and originalPrice default to -1 and offer to an empty list,
 * so unset values differ from zero.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class Catalog(
    val id: String = "",
    val name: String = "",
    val expiry: Long = -1L,
    val originalPrice: Long = -1L,
    val offer: List<Int> = emptyList(),
    val currency: String = "",
    val description: String = ""
)
