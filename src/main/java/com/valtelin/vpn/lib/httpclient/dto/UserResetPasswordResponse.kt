/*
 * Every field has a default, so it builds with no arguments; code starts at -1.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class UserResetPasswordResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: SignData = SignData()
) {
}
