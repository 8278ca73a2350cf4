/*
 * Wraps a plans reply with its request id, code, message and PlansData.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class PlansResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: PlansData = PlansData()
)
