package com.valtelin.vpn.lib.httpclient

import java.io.Serializable

/**
 * An API error that the whole app must react to (invalid account, forced update). HttpUtil sends it
 * through MessageTransport, so it is Serializable.
 */
data class XlntErrorResponse(val code: Int, val msg: String) : Serializable
