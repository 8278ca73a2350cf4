package com.valtelin.vpn.lib.widget

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import z5.a0_2
import z5.q_2
import z5.u_2
import z5.y_2
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.Locale

object InternalNetworkHandler {

    const val INTERNAL_HOST = "appservice.example"

    object CustomDns : q_2 {

        override fun lookup(hostname: String): List<InetAddress> {
            try {
                // every host name resolves to the fixed internal server address
                val result = InetAddress.getAllByName("203.0.113.10").toList()
                return result
            } catch (error: Exception) {
                // The original failure is kept as the cause of the thrown exception.
                val unknownHostException = UnknownHostException("Failed dns lookup of $hostname")
                unknownHostException.initCause(error)
                throw unknownHostException
            }
        }
    }

    fun isInternalHost(host: String): Boolean {
        // Case-insensitive suffix match; for example, "api.APPSERVICE.example" matches.
        return host.lowercase(Locale.ROOT).endsWith(INTERNAL_HOST)
    }

    operator fun invoke(request: WebResourceRequest?, client: y_2): WebResourceResponse? {
        var webResourceResponse: WebResourceResponse? = null
        // With a null request the url becomes the text "null" and headers stay null, so no call is
        // made and null is returned.
        val url = request?.url.toString()
        val headers = request?.requestHeaders?.let {
            // names and values alternate, each checked before use
            val namesAndValues = Array(it.size * 2) { "" }
            var index = 0
            for (entry in it) {
                val key = entry.key.trim()
                val value = entry.value.trim()
                u_2.b.a(key)
                u_2.b.b(value, key)
                namesAndValues[index] = key
                namesAndValues[index + 1] = value
                index += 2
            }
            u_2(namesAndValues)
        }
        val request = headers?.let {
            val builder = a0_2.a_2()
            builder.f(url)
            builder.c(it)
            builder.a()
        }
        val response = request?.let {
            client.a(it).d()
        }
        if (response != null) {
            val body = response.g
            val mediaType = body?.e()
            // Mime type and encoding are null when there is no body or no media type.
            val mimeType = if (body != null) mediaType?.let {
                "${it.b}/${it.c}"
            } else null
            val encoding =
                if (body != null) mediaType?.a(Charset.defaultCharset())?.name() else null
            val statusCode = response.d
            val headersResponse = response.f.toMap()
            val source = body?.f()
            val responseStream = source?.P()
            // WebResourceResponse rejects an empty reason phrase, so a fixed non-empty one goes
            // with every status code.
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
