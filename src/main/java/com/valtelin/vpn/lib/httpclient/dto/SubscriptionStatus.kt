package com.valtelin.vpn.lib.httpclient.dto

//[-1 = unknown; 0 - subscription activated; 1 data quota exceeded; 2 - subscription expired; 5-Subscription not effective yet]
enum class SubscriptionStatus(val int: Int) {
    SubUnknown(-1),
    SubActivated(0),
    SubExceeded(1),
    SubExpired(2),
    SubNotEffective(5),
    ;
    companion object {
        /**
         * Mirrors the int property; this exhaustive when will not compile until each new constant
         * is added.
         */
        fun SubscriptionStatus.int(): Int {
            return when (this) {
                SubActivated -> 0
                SubExceeded -> 1
                SubExpired -> 2
                SubNotEffective -> 5
                SubUnknown -> -1
            }
        }

        // Callers also use it as a plain function of the status.
        @JvmName("intOf") fun int(status: SubscriptionStatus): Int = status.int()

        /**
         * Unlisted codes, including 3 and 4, become SubUnknown.
         */
        fun parse(i: Int): SubscriptionStatus {
            return when (i) {
                0 -> SubActivated
                1 -> SubExceeded
                2 -> SubExpired
                5 -> SubNotEffective
                else -> SubUnknown
            }
        }
    }
}
