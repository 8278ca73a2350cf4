/*
 * Immutable pair of a code and a url, both defaulting to empty.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ShareData(
        val code: String = "",
        val url: String = ""
)
