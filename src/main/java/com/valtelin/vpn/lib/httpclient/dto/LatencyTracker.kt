/*
 * Mutable latency holder that starts at -1 until a value is assigned.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class LatencyTracker(var latency: Long = -1L)
