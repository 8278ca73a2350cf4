/*
 * Maps exact, case-sensitive status strings to constants; fromString returns null when no constant
 * matches.
 */
package com.valtelin.vpn.lib.httpclient.dto

enum class SignStatus(val status: String) {
    Active("active"), Banned("banned"), Unverified("unverified");

    companion object {
        fun fromString(value: String) = SignStatus.values().firstOrNull { value == it.status }
    }
}
