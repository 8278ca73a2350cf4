/*
 * Holds a reply's request id, status code (defaulting to -1), message and inventory list, which
 * defaults to empty.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholeInventoryResponse(
        val requestId: String = "",
        val code: Int = -1,
        val msg: String = "",
        val data: List<WholeInventory> = listOf()
)
