/*
 * Serializable holder for a response status code, message and raw string body.
 */
package com.valtelin.vpn.lib.httpclient.dto

import java.io.Serializable

data class HttpResponse(var code: Int, var msg: String, var data: String) : Serializable
