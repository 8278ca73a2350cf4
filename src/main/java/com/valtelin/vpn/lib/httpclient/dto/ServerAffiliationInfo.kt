/*
 * Holds a test delay in milliseconds and formats it as display text.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ServerAffiliationInfo(
        var testDelayMillis: Long = 0
) {
    val testDelayString: String
        get() = when (testDelayMillis == 0L) {
            // Zero means no value, so it gives an empty string; 120 gives "120ms".
            true -> ""
            else -> StringBuilder().append(testDelayMillis).append("ms").toString()
        }
}
