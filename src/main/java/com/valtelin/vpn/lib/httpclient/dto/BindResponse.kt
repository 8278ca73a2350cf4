/*
 * Holds a bind reply; when values are omitted, code defaults to -1 and the strings to empty.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class BindResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: String = ""
)
