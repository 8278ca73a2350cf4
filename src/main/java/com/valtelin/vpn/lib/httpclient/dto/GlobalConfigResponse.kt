/*
 * Wraps a server reply: request id, status code, message and a GlobalConfig.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class GlobalConfigResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: GlobalConfig = GlobalConfig()
)
