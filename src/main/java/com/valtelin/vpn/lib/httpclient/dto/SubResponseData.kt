/*
 * Subscription record in which every field has a default: empty strings, zeros and status -1. Its
 * Int status uses the codes that SubscriptionStatus.parse reads, and its Long type uses the codes
 * that SubType.parse reads.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SubResponseData(val id: String = "",
                           val productId: String = "",
                           val client: String = "",
                           val startTs: Long = 0L,
                           val validity: Long = 0L,
                           val period: Int = 0,
                           val quota: Long = 0L,
                           val usage: Long = 0L,

                           val type: Long = 0L,
                           val status: Int = -1
)
