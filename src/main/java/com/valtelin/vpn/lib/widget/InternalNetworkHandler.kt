/*
 * Serves WebView resource requests through a supplied OkHttpClient and turns the OkHttp response
 * into a WebResourceResponse. invoke copies the request URL and trimmed headers into an OkHttp
 * request and runs it synchronously. It then builds the WebView response from the body's media
 * type and charset, plus the status code, headers and byte stream. CustomDns is an OkHttp Dns that
 * answers every lookup with one fixed address. isInternalHost tests a host name against
 * INTERNAL_HOST.
 */
package com.valtelin.vpn.lib.widget

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import okhttp3.Dns
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.Locale

object InternalNetworkHandler {

    const val INTERNAL_HOST = "appservice.example"

    object CustomDns : Dns {

        /**
         * The hostname appears only in the error message. Any failure is rethrown as
         * UnknownHostException with the original as cause, the exception type OkHttp's Dns
         * interface uses.
         */
        override fun lookup(hostname: String): List<InetAddress> {
            try {
                // every host name resolves to the fixed internal server address
                return InetAddress.getAllByName("203.0.113.10").toList()
            } catch (error: Exception) {
                val unknownHostException = UnknownHostException("Failed dns lookup of $hostname")
                unknownHostException.initCause(error)
                throw unknownHostException
            }
        }
    }

    /**
     * A case-insensitive test on the trailing text alone, e.g. API.APPSERVICE.EXAMPLE gives true,
     * as does any name ending in those characters.
     */
    fun isInternalHost(host: String): Boolean {
        return host.lowercase(Locale.ROOT).endsWith(INTERNAL_HOST)
    }

    /**
     * A null request yields null headers, no OkHttp request and a null result. execute blocks the
     * calling thread, and any IOException it throws reaches the caller.
     */
    operator fun invoke(request: WebResourceRequest?, client: OkHttpClient): WebResourceResponse? {
        var webResourceResponse: WebResourceResponse? = null
        val url = request?.url.toString()
        val headers = request?.requestHeaders?.let {
            // names and values alternate, each checked before use
            val namesAndValues = Array(it.size * 2) { "" }
            var index = 0
            for (entry in it) {
                val key = entry.key.trim()
                val value = entry.value.trim()
                namesAndValues[index] = key
                namesAndValues[index + 1] = value
                index += 2
            }
            Headers.headersOf(*namesAndValues)
        }
        val request = headers?.let {
            val builder = Request.Builder()
            builder.url(url)
            builder.headers(it)
            builder.build()
        }
        val response = request?.let {
            client.newCall(it).execute()
        }
        if (response != null) {
            val body = response.body
            val mediaType = body?.contentType()
            // Parameters are dropped from the MIME type, so text/html; charset=utf-8 gives
            // text/html. A missing content type leaves both MIME type and encoding null, while one
            // without a charset reports the platform default charset.
            val mimeType = if (body != null) mediaType?.let {
                "${it.type}/${it.subtype}"
            } else null
            val encoding =
                if (body != null) mediaType?.charset(Charset.defaultCharset())?.name() else null
            val statusCode = response.code
            // toMap keeps one value per name, the last one for repeated names.
            val headersResponse = response.headers.toMap()
            val source = body?.source()
            // The body stream is handed to the WebView unread and is not closed here.
            val responseStream = source?.inputStream()
            webResourceResponse = WebResourceResponse(
                mimeType,
                encoding,
                statusCode,
                "OK",
                headersResponse,
                responseStream
            )
        }
        return webResourceResponse
    }
}
