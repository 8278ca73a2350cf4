/*
 * Holds four text fields and an uploaded flag, empty or false by default.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class FeedbackTracker (
    var email: String = "",
    var title: String = "",
    var issueType: String = "",
    var issueDes: String = "",
    var uploaded: Boolean = false
)
