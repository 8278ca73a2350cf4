/*
 * Immutable record of email, uuid, token and status strings, all defaulting to empty.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SignData(
        val email: String = "",
        val uuid: String = "",
        val token: String = "",
        val status: String = ""
)
