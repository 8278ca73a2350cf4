/*
 * Holds a capture reply with an extra id; code defaults to -1 and the strings to empty.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class CaptureResponse(
    val code: Int = -1,
    val data: String = "",
    val id: String = "",
    val msg: String = "",
    val requestId: String = ""
)
