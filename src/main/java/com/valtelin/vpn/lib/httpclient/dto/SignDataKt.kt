/*
 * Extension helpers classify SignData by its email, token and status, and decide whether sign-in
 * is allowed. isCanSignIn combines the anonymous, active and unverified checks and logs each flag
 * together with the verify-email setting. The JvmName wrappers at the end expose the same logic as
 * plain functions and as a property.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.SignConstants

fun SignData.isCanSignIn(isVerifyEmail: Boolean): Boolean {
    val anonym = isAnonym()
    val active = isActive()
    val unverified = isUnverified()
    XLog.v(AppContext.mainLogTag, "Check SignData status, anonym: $anonym || active: $active " +
            "|| unverified: $unverified, && verifyEmail: $isVerifyEmail")
    // && binds tighter than ||, so an unverified account passes only when email verification is
    // not required.
    return anonym || active || unverified && !isVerifyEmail
}

fun SignData.isAnonym(): Boolean {
    return isAnonymEmail() || isAnonymOnOldVersion()
}

fun SignData.isActive(): Boolean {
    return email.isNotEmpty() && status == "active"
}

fun SignData.isUnverified(): Boolean {
    return email.isNotEmpty() && status == "unverified"
}

fun SignData.isAnonymEmail(): Boolean {
    return SignConstants.isAnonymEmail(email)
}

private fun SignData.isAnonymOnOldVersion(): Boolean {
    // An empty email with a non-empty token still counts as anonymous.
    return email.isEmpty() && token.isNotEmpty()
}

val SignData.requestToken: String get() = "Bearer $token"

// Callers also use these as plain functions or as a property of the sign data.
@JvmName("requestTokenOf") fun getRequestToken(signData: SignData): String = signData.requestToken
@JvmName("isCanSignInOf") fun isCanSignIn(signData: SignData, isVerifyEmail: Boolean): Boolean = signData.isCanSignIn(isVerifyEmail)
val SignData.isAnonym: Boolean @JvmName("isAnonymOf") get() = isAnonym()
