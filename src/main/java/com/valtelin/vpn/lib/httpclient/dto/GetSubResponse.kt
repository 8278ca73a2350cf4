/*
 * Response with subscription entries, stamped at creation for the one-minute staleness check.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class GetSubResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    val status: String = "",
    val data: List<SubResponseData> = listOf(),
    val ts : Long = System.currentTimeMillis(),
)

/**
 * First activated entry, or null.
 */
fun GetSubResponse.getActivatedSubscription() = this.data.find {
    it.status == SubscriptionStatus.int(SubscriptionStatus.SubActivated)
}

/**
 * True only once ts is over 60000 ms old.
 */
fun GetSubResponse.isNeedFetch() = System.currentTimeMillis() - ts > 60 * 1000
