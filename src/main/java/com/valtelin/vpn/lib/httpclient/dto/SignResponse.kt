/*
 * Response envelope carrying a SignData payload; every field has a default, with code set to -1.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SignResponse(val requestId: String = "", val code: Int = -1, val msg: String = "", var raw: String = "",
                        val data: SignData = SignData())
