/*
 * Data class grouping email, password and code as one immutable value.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class UserReset(
    val email: String,
    val password: String,
    val code: String,
) {

}
