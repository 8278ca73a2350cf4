/*
 * Mutable holder for a type, a star count, a version code and an uploaded flag.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ReviewTracker(
        var type: String = "",
        var stars: Int = 0,
        var versionCode: Int = 0,
        var uploaded: Boolean = false
)
