/*
 * Same defaulted requestId, code and msg shape as UserResetPasswordResponse, but data is a nested
 * VerificationData.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class VerificationResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val data: VerificationData = VerificationData()
) {

    /**
     * Empty-string defaults let the outer default construct it without arguments.
     */
    data class VerificationData(
        val email: String = "",
        val uuid: String = "",
        val status: String = ""
    )

}
