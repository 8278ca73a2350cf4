/*
 * Carries an email and a password, plus an optional token that defaults to null.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SignRequest(val email: String, val password: String, val token: String? = null)
