/*
 * Mutable record of a stored timestamp, an updated flag and a version code.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ReviewRecord(
        var storedTs: Long = 0,
        var updated: Boolean,
        var versionCode: Int = 0
)
