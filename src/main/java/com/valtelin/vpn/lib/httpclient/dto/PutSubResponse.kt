/*
 * Reply envelope whose data may be null; ts defaults to local milliseconds at construction.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class PutSubResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val status: String = "",
    val data: SubResponseData? = null,
    val ts: Long = System.currentTimeMillis()
)
