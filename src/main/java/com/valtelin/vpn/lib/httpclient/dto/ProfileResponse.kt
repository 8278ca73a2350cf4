/*
 * Response envelope pairing request ID, code and message with a ProfileData payload.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ProfileResponse(

    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: ProfileData = ProfileData()
)
