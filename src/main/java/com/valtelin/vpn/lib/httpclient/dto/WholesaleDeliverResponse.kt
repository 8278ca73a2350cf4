/*
 * Wraps a delivery reply: request id, status code (defaulting to -1), message and a plain string
 * payload.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholesaleDeliverResponse(
        val requestId: String = "",
        val code: Int = -1,
        val msg: String = "",
        val data: String = ""
)
