/*
 * Traffic counters for a subscription and product, mutable and starting at 0.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class Traffic(val subId: String, val productId: String, var total: Long = 0, var quota: Long = 0, var up: Long = 0, var down: Long = 0)
