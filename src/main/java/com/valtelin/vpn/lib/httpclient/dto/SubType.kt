/*
 * Turns a Long subscription type code into one of three constants.
 */
package com.valtelin.vpn.lib.httpclient.dto

enum class SubType(val type: Long) {
    //[0 - subscription in effect; 1 - subscription expired; 2 - no subscription]
    SubscriptionEffect(0L),
    SubscriptionExpired(1L),
    NoSubscription(2L);

    companion object{
        fun parse(type:Long):SubType {
            return when (type) {
                0L -> SubscriptionEffect
                // Only 0 and 1 have their own cases; any other value, including negatives, becomes
                // NoSubscription.
                1L -> SubscriptionExpired
                else -> NoSubscription
            }
        }
    }

}
