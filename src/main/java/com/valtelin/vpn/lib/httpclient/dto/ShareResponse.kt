/*
 * Response envelope whose numeric code defaults to -1 and whose data defaults to an empty
 * ShareData.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ShareResponse(
        val requestId: String = "",
        val code: Int = -1,
        val msg: String = "",
        val data: ShareData = ShareData()
)
