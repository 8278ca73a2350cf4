/*
 * Models the plan list with a version, plans carrying prices and renewal rules, and a description.
 * A negative version, as in the default -1, makes isNeedFetch return true.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.google.gson.annotations.SerializedName

data class PlansData(
    val version: Int = -1,
    val plans: List<PlanBean> = emptyList(),
    val description: String = "",
    /**
     * 是否是本地的
     */
    val isLocal: Boolean = false
) {
    data class PlanBean(
        val id: String,
        val name: String,
        val expiry: String,
        val originalPrice: Long,
        val currentPrice: Long,
        val currency: String,
        @SerializedName("PricePerDay")
        val pricePerDay: Long,
        var enable: Boolean = true,
        val description: String,
        val renew: RenewBean,
        /**
         * 是否是本地的
         */
        val isLocal: Boolean = false
    )

    /**
     * Thresholds default to Long.MAX_VALUE and successor to an empty list, so hasSuccessor is
     * false unless successors are listed.
     */
    data class RenewBean(
        @SerializedName("UsageThreshold")
        val usageThreshold: Long = Long.MAX_VALUE,
        @SerializedName("ExpiryThreshold")
        val expiryThreshold: Long = Long.MAX_VALUE,
        @SerializedName("Successor")
        val successor: List<String> = emptyList(),
    )
}
