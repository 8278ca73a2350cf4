/*
 * Subscription entry that is enabled by default; addedTime defaults to the current epoch
 * milliseconds when each instance is created.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SubscriptionItem(
        var remarks: String = "",
        var url: String = "",
        var enabled: Boolean = true,
        val addedTime: Long = System.currentTimeMillis(),
)
